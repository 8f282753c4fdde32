/*
 * Takes every error and reports it to the callback, so handlers after it in the chain never see
 * errors.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.webkit.WebResourceRequest
import android.webkit.WebView

class ErrorPageHandler(callback: Callback) : WebClientHandler(callback) {

    override fun onError(view: WebView, request: WebResourceRequest, statusCode: Int, retry: Boolean): Boolean {
        callback.onPageLoadFailed(view, statusCode, retry)
        return true
    }
}
