/*
 * Forwards page start and finish to the callback and returns true, so no later handler in the
 * chain sees them.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.webkit.WebView

class PageCheckHandler(callback: Callback) : WebClientHandler(callback) {

    override fun onPageStarted(view: WebView, url: String?): Boolean {
        callback.onPageStarted(view, url)
        return true
    }

    override fun onPageFinished(view: WebView, url: String?): Boolean {
        callback.onPageFinished(view, url)
        return true
    }
}
