/*
 * Shows a list of photo models as pager pages, mapping each pager position onto the list by taking
 * it modulo the list size, so positions past the end wrap back to the start. getView reuses a
 * recycled view when one is given. It reads the holder stored in the view's tags and records the
 * holder under its pager position. unbindView and onDestroy later drop those holders and unbind
 * them. setData replaces the list and notifies the pager, which then rebuilds every page.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.BaseSlidesPhotoItemViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.SlidesDetailPhotoItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder

class SlidesPhotosLimitPageAdapter(context: Context, val params: SlidesPhotosParams) : MultiTypePagerAdapter(context) {
    val context: Context = context
    private val mData: MutableList<PhotoModel> = arrayListOf()
    /**
     * Keyed by pager position rather than list index, so it holds exactly the holders that are
     * currently bound; onDestroy relies on it to unbind whatever is still showing.
     */
    private val holderMap = hashMapOf<Int, AosPagerItemViewHolder<PhotoModel>>()

    companion object {
        const val MAX_PHOTOS_COUNT = 10000
    }

    override fun getItemViewType(position: Int): Int {
        // Every page shares type 0, so any recycled view is accepted for any position.
        return 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager treat all pages as gone on notifyDataSetChanged,
        // so setData forces every page to be recreated.
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItemViewTypeForConvertView(convertView: View?): Int {
        // Reads the type stored when the view was created; a view without that tag counts as type
        // 0.
        return convertView?.getTag(R.id.feed_pager_adapter_tag_type) as? Int ?: 0
    }

    override fun getNotAllowedCachedViewType(): MutableList<Int> {
        return arrayListOf()
    }

    override fun getView(position: Int, id: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val itemViewType = getItemViewType(getItemRealPosition(position));
        // The excluded-type list is empty, so a new holder is built only when no recycled view is
        // given.
        val viewHolder = if (getNotAllowedCachedViewType().contains(itemViewType) || convertView == null) {
            // Inflation needs the parent, so a null parent throws here.
            parent?: throw NullPointerException()
            val vh: AosPagerItemViewHolder<PhotoModel> = createViewHolder(parent, itemViewType)
            view = vh.itemView
            view.setTag(R.id.feed_pager_adapter_tag_type, itemViewType)
            view.setTag(R.id.feed_pager_adapter_tag_holder, vh)
            vh
        } else {
            view = convertView
            // A recycled view must carry the holder tag set when it was created, or this throws.
            getViewHolderByObject(view)?:throw NullPointerException()
        }
        // With 3 photos, pager position 7 reads index 7 % 3 = 1.
        val data = mData[getItemRealPosition(position)]
        holderMap[position] = viewHolder
        viewHolder.bind(data, position)
        return view
    }

    override fun unbindView(view: View?, position: Int) {
        // The holder is read from the view's tag, so unbinding works even if the map entry is
        // missing.
        super.unbindView(view, position)
        val viewHolder = getViewHolderByObject(view)
        holderMap.remove(position)
        viewHolder?.unBind()
    }

    fun getItem(position: Int): PhotoModel? {
        return mData.getOrNull(getItemRealPosition(position))
    }

    fun setData(list: List<PhotoModel>?) {
        mData.clear()
        if (list != null) {
            mData.addAll(list)
        }
        notifyDataSetChanged()
    }

    private fun getViewHolderByObject(`object`: Any?): AosPagerItemViewHolder<PhotoModel>? {
        val o: Any? = if (`object` is View) `object` else null
        return if (o is View) o.getTag(R.id.feed_pager_adapter_tag_holder) as? AosPagerItemViewHolder<PhotoModel> else null
    }

    private fun createViewHolder(parent: ViewGroup, viewType: Int): BaseSlidesPhotoItemViewHolder {
        return SlidesDetailPhotoItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.aos_familiar_item_slides_photo_for_picture_dtail, parent, false),
            params
        )
    }

    fun getRealCount() : Int {
        return mData.size
    }

    private fun getItemRealPosition(position: Int) : Int {
        // The size check avoids a modulo by zero; with an empty list the position is returned
        // unchanged.
        return if(getRealCount() > 0) {
            position % getRealCount()
        }else {
            position
        }
    }

    fun onDestroy() {
        // Unbinds each holder still registered, then clears the map so a second call does nothing.
        holderMap.values.forEach {
            it.unBind()
        }
        holderMap.clear()
    }
}
