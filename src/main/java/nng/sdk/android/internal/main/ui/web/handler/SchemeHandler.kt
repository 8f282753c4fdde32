/*
 * The parsed scheme is compared exactly, so a URL with no scheme, or with an upper-case HTTP, also
 * goes to an ACTION_VIEW intent from the callback's parent activity.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/**
 * A link whose scheme is not http or https opens in its app; with no app for it, nothing happens.
 */
class SchemeHandler(callback: Callback) : WebClientHandler(callback) {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            callback.getParentActivity().startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
        // Returns true even when no app was found, so the WebView never loads such a link itself.
        return true
    }
}
