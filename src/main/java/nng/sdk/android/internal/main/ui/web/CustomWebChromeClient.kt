/*
 * Both fields must be set by the owner. With no fragment, file choosers fall back to the WebView's
 * default handling, and with no activity onShowCustomView throws. The fullscreen view is added to
 * the decor view at MATCH_PARENT in both directions. The view and its callback are kept so that
 * onHideCustomView can remove the view and report it hidden.
 */
package nng.sdk.android.internal.main.ui.web

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import nng.sdk.android.internal.main.ui.web.handler.FileUploader

/**
 * Sends file choosers to its fragment and shows a page's fullscreen view over its activity.
 */
class CustomWebChromeClient : WebChromeClient() {

    var fragment: FileUploader.Callback? = null
    var activity: Activity? = null

    var customView: View? = null
    var customViewCallback: CustomViewCallback? = null

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams) =
        fragment?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        val fullSize = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (activity!!.window.decorView as ViewGroup).addView(view, fullSize)
        customView = view
        customViewCallback = callback
    }

    override fun onHideCustomView() {
        (customView?.parent as? ViewGroup)?.removeView(customView)
        // Clearing both after notifying makes a repeated hide call do nothing.
        customViewCallback?.onCustomViewHidden()
        customView = null
        customViewCallback = null
    }
}
