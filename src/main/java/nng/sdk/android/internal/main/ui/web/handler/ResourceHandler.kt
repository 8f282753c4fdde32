/*
 * Returns true, ending the chain, for any request not for the main frame, so only main-frame
 * errors reach later handlers.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * A failed image, script or other sub-resource does not fail the page.
 */
class ResourceHandler(callback: Callback) : WebClientHandler(callback) {

    override fun onError(view: WebView, request: WebResourceRequest, statusCode: Int, retry: Boolean) =
        !request.isForMainFrame
}
