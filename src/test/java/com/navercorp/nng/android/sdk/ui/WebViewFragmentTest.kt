/*
 * Robolectric tests that drive a WebViewFragment inside HostActivity through its installed
 * WebViewClient and WebChromeClient. They check the effects on the shadow WebView, the host
 * activity and a recording listener. attach swaps the fragment's page listener for one that
 * appends lines such as finished <url> or failed <code> <retry> to events, and tests compare that
 * list whole. Signing in means writing a token where NaverLoginAdapter reads it, and a click means
 * calling shouldOverrideUrlLoading directly.
 */
package com.navercorp.nng.android.sdk.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.navercorp.navergamesdk.nidadapter.NaverLoginAdapter
import nng.sdk.android.internal.main.ui.web.PageFinishedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebSettings

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private val boardList = "https://game.example.com/sdk_lounge/board/list"
    private val events = mutableListOf<String>()
    private lateinit var activity: HostActivity
    private lateinit var fragment: WebViewFragment
    private lateinit var webView: WebView

    @Before
    fun attach() {
        // Set before the activity is built, so WebSettings.getDefaultUserAgent returns this string
        // while the fragment sets up its web view.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; K; wv) Chrome/131.0 Mobile")
        // setup runs creation through resume and makes the window visible, which attaches the
        // fragment so that it builds its views.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        fragment = activity.fragment
        webView = fragment.webView
        // Replaces whatever listener the fragment set, so events holds only what arrives after
        // setup.
        fragment.pageFinishedListener = object : PageFinishedListener {
            override fun onPageStarted(view: WebView, url: String?) { events += "started $url" }
            override fun onPageFinished(view: WebView, url: String?) { events += "finished $url" }
            override fun onPageLoadFailed(view: WebView, statusCode: Int, retry: Boolean) { events += "failed $statusCode $retry" }
        }
    }

    /**
     * commit writes synchronously, so the next isLogin check already sees the token.
     */
    private fun signIn(token: String) = activity.getSharedPreferences(NaverLoginAdapter.PREFERENCES, Context.MODE_PRIVATE)
        .edit().putString(NaverLoginAdapter.TOKEN, token).commit()

    /**
     * mainFrame decides whether ResourceHandler swallows an error for this request.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Returns true when a handler took the navigation, which cancels the WebView's own load.
     */
    private fun click(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(url))

    /**
     * Expects the web view inside the swipe layout, with scripts, DOM storage and cookies on and
     * mixed content never allowed. The first URL must already be loaded and onResume already
     * called on the web view.
     */
    @Test
    fun opensTheWebScreen() {
        assertSame(fragment.swipeLayout, webView.parent)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertTrue(webView.settings.userAgentString.contains("nng-1.3.3"))
        assertTrue(CookieManager.getInstance().acceptCookie())
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertEquals("https://game.example.com/sdk_lounge/home", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).wasOnResumeCalled())
    }

    @Test
    fun boardDetailLinkLoadsTheBoardListThenTheDetail() {
        val detail = "https://game.example.com/sdk_lounge/board/detail/7?q=\"x"
        val escaped = "\"https://game.example.com/sdk_lounge/board/detail/7?q=\\u0022x\""
        assertTrue(click(detail))
        assertEquals(boardList, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, boardList)
        assertEquals("javascript:window.nng.onLoadDetail(\"null\",$escaped);", shadowOf(webView).lastLoadedUrl)
        assertEquals(listOf("finished $boardList"), events)

        signIn("t0k")
        click(detail)
        shadowOf(webView).webViewClient.onPageFinished(webView, boardList)
        assertEquals("javascript:window.nng.onLoadDetail(\"Bearer t0k\",$escaped);", shadowOf(webView).lastLoadedUrl)
    }

    /**
     * A URL handed straight to onLoadRequest loads unchanged, and a later page finish loads
     * nothing more.
     */
    @Test
    fun plainUrlLoadsAsItIs() {
        fragment.onLoadRequest("https://game.example.com/board/detail/3")
        assertEquals("https://game.example.com/board/detail/3", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, "x")
        assertEquals("https://game.example.com/board/detail/3", shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Starting a page turns the refresh spinner off. Of the four errors, only the two main-frame
     * ones reach the listener: ERROR_HOST_LOOKUP arrives as -2 with retry true, and the HTTP 503
     * with retry false. The image and script failures are swallowed.
     */
    @Test
    fun pageEventsReachTheListener() {
        fragment.swipeLayout.isRefreshing = true
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, "https://a/", null)
        assertFalse(fragment.swipeLayout.isRefreshing)
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "no host"
        }
        client.onReceivedError(webView, request("https://a/img.png", mainFrame = false), error)
        client.onReceivedHttpError(webView, request("https://a/app.js", mainFrame = false), WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        client.onReceivedError(webView, request("https://a/"), error)
        client.onReceivedHttpError(webView, request("https://a/"), WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null))
        assertEquals(listOf("started https://a/", "failed -2 true", "failed 503 false"), events)
    }

    /**
     * The refresh listener is read from SwipeRefreshLayout's private mListener field by reflection
     * and fired as a pull would, which must cause one reload. The bridge registered as the NngSdk
     * JavaScript interface must then disable the swipe layout when refresh is turned off.
     */
    @Test
    fun swipeRefreshReloadsAndThePageCanTurnItOff() {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(fragment.swipeLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        (shadowOf(webView).getJavascriptInterface("NngSdk") as WebViewFragment.SwipeBridge).enableSwipeRefresh(false)
        assertFalse(fragment.swipeLayout.isEnabled)
    }

    /**
     * A tel link is taken and opened through an intent whose data is the link. An https link
     * passes through while signed out, and once signed in it is reloaded with the bearer header.
     */
    @Test
    fun linksOpenInTheirAppOrCarryTheSignIn() {
        assertTrue(click("tel:0101234"))
        assertEquals(Uri.parse("tel:0101234"), shadowOf(activity).nextStartedActivity.data)
        assertFalse(click("https://game.example.com/x"))
        signIn("t0k")
        assertTrue(click("https://game.example.com/x"))
        assertEquals("https://game.example.com/x", shadowOf(webView).lastLoadedUrl)
        assertEquals("Bearer t0k", shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])
    }

    /**
     * receiveResult reaches HostActivity.onActivityResult with the request code the chooser was
     * started with, and the activity forwards it to the file uploader. The first chooser yields a
     * one-element list holding the picked Uri, and the cancelled second one yields null.
     */
    @Test
    fun fileChooserGivesThePickedFileOrNull() {
        val picked = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { picked += it?.toList() }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val chrome = shadowOf(webView).webChromeClient
        assertTrue(chrome.onShowFileChooser(webView, callback, params))
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, started.action)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        chrome.onShowFileChooser(webView, callback, params)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf(Uri.parse("content://files/1")), null), picked)
    }

    /**
     * The fullscreen view must sit in the decor view at full height, and hiding must detach it and
     * run the lambda given as the CustomViewCallback.
     */
    @Test
    fun fullscreenVideoCoversTheActivityAndGoesAway() {
        val video = View(activity)
        var hidden = false
        val chrome = shadowOf(webView).webChromeClient
        chrome.onShowCustomView(video) { hidden = true }
        assertSame(activity.window.decorView, video.parent)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.layoutParams.height)
        chrome.onHideCustomView()
        assertNull(video.parent)
        assertTrue(hidden)
    }

    /**
     * Removing the fragment from its parent detaches it, and the fragment is then expected to drop
     * its listener and destroy the web view.
     */
    @Test
    fun detachDestroysTheWebView() {
        (fragment.parent as ViewGroup).removeView(fragment)
        assertNull(fragment.pageFinishedListener)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}
