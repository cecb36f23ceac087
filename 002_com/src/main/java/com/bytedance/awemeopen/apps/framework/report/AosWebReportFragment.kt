/*
 * Hosts the open platform's report form in a WebView built in code. The form URL is built from the
 * fragment arguments and loaded with the access token as a header when there is one. Back presses
 * are consumed only while the web view has history. The view is destroyed with the fragment's
 * view.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.infra.base.net.AoNet

/**
 * The report form of the open platform in a web view, for the object named by the arguments
 * (WebReportActivity's keys). Back goes back inside the form first.
 */
class AosWebReportFragment : Fragment() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // A plain WebViewClient keeps navigation inside this view instead of handing links to
        // another app.
        view.webViewClient = WebViewClient()
        webView = view
        val headers = HashMap<String, String>()
        // The header is added only for a non-null, non-empty token.
        AoNet.accessToken()?.takeIf { it.isNotEmpty() }?.let { headers["access-token"] = it }
        view.loadUrl(reportUrl(), headers)
        return view
    }

    private fun reportUrl(): String {
        // Without arguments, report_type becomes 0 and the other parameters become empty strings.
        val args = arguments ?: Bundle()
        return Uri.parse("$OPEN_AWEME_BASE_URL/report/").buildUpon()
            .appendQueryParameter("report_type", args.getInt(WebReportActivity.KEY_REPORT_TYPE).toString())
            .appendQueryParameter("object_id", args.getString(WebReportActivity.KEY_OBJECT_ID).orEmpty())
            .appendQueryParameter("author_open_id", args.getString(WebReportActivity.KEY_AUTHOR_OPEN_ID).orEmpty())
            .appendQueryParameter("enter_from", args.getString(WebReportActivity.KEY_ENTER_FROM).orEmpty())
            .build().toString()
    }

    /** True when the press went back a page inside the form. */
    fun onBackPressed(): Boolean {
        // False before the view exists or after it is destroyed, so the host handles back itself.
        val view = webView ?: return false
        if (view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Destroyed and dropped so onBackPressed no longer touches a released WebView.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
