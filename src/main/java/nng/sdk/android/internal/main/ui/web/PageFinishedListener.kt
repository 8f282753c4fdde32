/*
 * Receives page start, finish and load-failure events; retry separates network failures from HTTP
 * status errors.
 */
package nng.sdk.android.internal.main.ui.web

import android.webkit.WebView

interface PageFinishedListener {
    fun onPageStarted(view: WebView, url: String?)
    fun onPageFinished(view: WebView, url: String?)
    fun onPageLoadFailed(view: WebView, statusCode: Int, retry: Boolean)
}
