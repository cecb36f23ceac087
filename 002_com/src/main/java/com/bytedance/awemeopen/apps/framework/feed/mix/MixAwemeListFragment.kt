/*
 * Shows the mix's episode rows from the activity-scoped MixAwemeListDialogViewModel. The title
 * follows mixInfoLiveData. The rows are rebuilt whenever the list or the selection changes, with a
 * load-forward row first and a load-more row last when the flags allow. Scrolling into either end
 * sets isLoadingForward or isLoadingMore to true for the feed to act on, and a tapped row is
 * written to itemClick. This fragment only raises the loading flags and never clears them.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R

/**
 * Episode list of the mix, shown in the bottom sheet of the mix feed. It mirrors the feed through
 * the activity's MixAwemeListDialogViewModel: rows follow its list and selection, a tap moves the
 * feed, and reaching either end asks the feed for more.
 */
class MixAwemeListFragment : Fragment() {

    /**
     * The adapter belongs to the fragment instance, so it outlives a recreated view.
     */
    private val adapter = SeriesChooseListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.aos_fragment_mix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this is the same instance the mix feed writes into.
        val dialogVM = MixAwemeListDialogViewModel.get(requireActivity())
        val title = view.findViewById<TextView>(R.id.mix_list_title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mix_list_recycler_view)
        val layoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Each tap replaces itemClick's value with the tapped aweme.
        adapter.itemClick = { dialogVM.itemClick.value = it }

        dialogVM.mixInfoLiveData.observe(viewLifecycleOwner) { title.text = it?.mixName ?: "" }
        // Reads both the list and the selection, so both observers call it. For example, 3 items,
        // selected index 1 and both flags set give 5 rows: forward, item 0, item 1 (marked), item
        // 2, more. An unset selection becomes -1 and marks no row.
        val refreshRows = {
            val items = dialogVM.dataList.value?.data ?: emptyList()
            val selected = dialogVM.selectedIndex.value ?: -1
            val rows = mutableListOf<SeriesChooseListAdapter.MixListAweme>()
            if (dialogVM.canShowLoadForward) {
                rows.add(SeriesChooseListAdapter.MixListAweme(null, false, isLoadForward = true))
            }
            items.forEachIndexed { index, item ->
                rows.add(SeriesChooseListAdapter.MixListAweme(item.aweme, index == selected))
            }
            if (dialogVM.canShowLoadMore) {
                rows.add(SeriesChooseListAdapter.MixListAweme(null, false, isLoadMore = true))
            }
            adapter.setData(rows)
        }
        dialogVM.dataList.observe(viewLifecycleOwner) { refreshRows() }
        // After a selection change, the list scrolls to whichever row the adapter reports as
        // selected.
        dialogVM.selectedIndex.observe(viewLifecycleOwner) {
            refreshRows()
            adapter.getSelectedIndex()?.let { recyclerView.scrollToPosition(it) }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = layoutManager.findLastVisibleItemPosition()
                // The first visible position is used for the upward case.
                val first = layoutManager.findFirstVisibleItemPosition()
                // Downward scroll with the last row visible: with 5 rows, last must be at least 4.
                // The flag check keeps every scroll frame from re-raising a request that is
                // already pending.
                if (dy > 0 && dialogVM.canShowLoadMore && last >= adapter.itemCount - 1 &&
                    dialogVM.isLoadingMore.value != true
                ) {
                    dialogVM.isLoadingMore.value = true
                } else if (dy < 0 && dialogVM.canShowLoadForward && first == 0 &&
                    dialogVM.isLoadingForward.value != true
                ) {
                    dialogVM.isLoadingForward.value = true
                }
            }
        })
    }
}
