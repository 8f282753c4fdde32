/*
 * The match is a plain substring test anywhere in the URL. A match goes to onLoadRequest and
 * returns true, which cancels the WebView's own load.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.webkit.WebView

/**
 * A link to a board detail page is loaded by the fragment's own request.
 */
class DetailPageHandler(callback: Callback) : WebClientHandler(callback) {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!url.contains("/board/detail/")) return false
        callback.onLoadRequest(url)
        return true
    }
}
