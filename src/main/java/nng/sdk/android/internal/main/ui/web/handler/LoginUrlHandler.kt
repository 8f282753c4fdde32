/*
 * Signed in, it takes the navigation and reloads the same URL with an Authorization header of
 * Bearer plus the stored token, replacing the header-less load. Signed out, it returns false and
 * the chain goes on.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.webkit.WebView

import com.navercorp.navergamesdk.nidadapter.NaverLoginAdapter

/**
 * When signed in, a navigation carries the sign-in token.
 */
class LoginUrlHandler(callback: Callback) : WebClientHandler(callback) {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!NaverLoginAdapter.isLogin(view.context)) return false
        view.loadUrl(url, mapOf("Authorization" to "Bearer ${NaverLoginAdapter.token(view.context)}"))
        return true
    }
}
