/*
 * On create it records itself in NngSdkState and injects a navigation map whose only anchor is
 * BOARD_LIST. It then makes a WebViewFragment with a first URL its content view. Every activity
 * result is passed on to the fragment's file uploader.
 */
package com.navercorp.nng.android.sdk.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import nng.sdk.android.internal.common.AnchorNavigation
import nng.sdk.android.internal.common.Navigation
import nng.sdk.android.internal.common.NavigationInfo
import nng.sdk.android.internal.common.NavigationObjectProvider
import nng.sdk.android.internal.main.NngSdkState
import nng.sdk.android.internal.main.api.navigation.anchor.AnchorKeys

/** The README's example host. */
class HostActivity : Activity() {
    lateinit var fragment: WebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NngSdkState.activity = this
        NavigationObjectProvider.instance.inject(NavigationInfo(mapOf(
            AnchorKeys.BOARD_LIST to AnchorNavigation(Navigation("https://game.example.com/sdk_lounge/board/list")))))
        fragment = WebViewFragment(this)
        fragment.firstLoadingUrl = "https://game.example.com/sdk_lounge/home"
        setContentView(fragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FileUploader learns of picked files only through this call, so without it the page's
        // chooser callback would never be answered.
        fragment.webViewFileUploader.onActivityResult(requestCode, resultCode, data)
    }
}
