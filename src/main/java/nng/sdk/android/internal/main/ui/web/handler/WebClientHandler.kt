/*
 * The base of the chain's handlers: every hook answers false by default, so a subclass overrides
 * only the events it takes. Callback is what each handler reports to. It adds the parent activity
 * and a load request to the page events of PageFinishedListener.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView

import nng.sdk.android.internal.main.ui.web.PageFinishedListener

/**
 * One duty of the web view client; each hook answers true when it took the event.
 */
open class WebClientHandler(val callback: Callback) {

    interface Callback : PageFinishedListener {
        fun getParentActivity(): Activity
        fun onLoadRequest(data: Any?)
    }

    open fun shouldOverrideUrlLoading(view: WebView, url: String) = false

    open fun onPageStarted(view: WebView, url: String?) = false

    open fun onPageFinished(view: WebView, url: String?) = false

    open fun onError(view: WebView, request: WebResourceRequest, statusCode: Int, retry: Boolean) = false
}
