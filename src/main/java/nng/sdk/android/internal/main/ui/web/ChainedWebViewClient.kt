/*
 * Turns WebViewClient callbacks into calls on WebClientHandler hooks, where true means taken and
 * stops the walk. Only shouldOverrideUrlLoading hands that result back to the WebView, and true
 * there cancels the WebView's own load; for the other events the result only decides which
 * handlers run. ErrorPageHandler takes every error, so ResourceHandler must come before it in
 * handlers for sub-resource errors to be dropped.
 */
package nng.sdk.android.internal.main.ui.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import nng.sdk.android.internal.main.ui.web.handler.WebClientHandler

/**
 * Passes each event to its handlers in order until one takes it.
 */
class ChainedWebViewClient(callback: WebClientHandler.Callback) : WebViewClient() {

    var handlers: MutableList<WebClientHandler>? = mutableListOf()
    var fragment: WebClientHandler.Callback? = callback

    /**
     * A null handlers list throws here.
     */
    private fun taken(event: (WebClientHandler) -> Boolean) = handlers!!.any(event)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
        taken { it.shouldOverrideUrlLoading(view, request.url.toString()) }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        taken { it.onPageStarted(view, url) }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        taken { it.onPageFinished(view, url) }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Network failures carry their WebViewClient error code with retry true; the HTTP errors
        // below carry the status code with false.
        taken { it.onError(view, request, error.errorCode, true) }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        taken { it.onError(view, request, errorResponse.statusCode, false) }
    }
}
