/*
 * Builds an embedded web view inside a pull-to-refresh layout. createView inflates the layout,
 * configures the settings and cookies, and wires a chained web client and a chrome client whose
 * events come back through this class's callbacks. It then loads any URL already held in
 * firstLoadingUrl. Page start, finish and failure events are logged, timed and forwarded to the
 * optional pageFinishedListener. A lounge board detail URL is loaded in two steps: the board list
 * page loads first, and when it finishes, the detail URL and the current authorization are passed
 * to page script.
 */
package com.navercorp.nng.android.sdk.ui

import nng.sdk.android.internal.common.NavigationObjectProvider
import nng.sdk.android.internal.common.util.log.impl.Logger
import nng.sdk.android.internal.main.NngSdkState
import nng.sdk.android.internal.main.api.navigation.anchor.AnchorKeys
import nng.sdk.android.internal.main.api.viewmodel.ApiServiceViewModel
import nng.sdk.android.internal.main.ui.base.BaseFragment
import nng.sdk.android.internal.main.ui.web.ChainedWebViewClient
import nng.sdk.android.internal.main.ui.web.CustomWebChromeClient
import nng.sdk.android.internal.main.ui.web.PageFinishedListener
import nng.sdk.android.internal.main.ui.web.handler.DetailPageHandler
import nng.sdk.android.internal.main.ui.web.handler.ErrorPageHandler
import nng.sdk.android.internal.main.ui.web.handler.FileUploader
import nng.sdk.android.internal.main.ui.web.handler.LoginUrlHandler
import nng.sdk.android.internal.main.ui.web.handler.PageCheckHandler
import nng.sdk.android.internal.main.ui.web.handler.ResourceHandler
import nng.sdk.android.internal.main.ui.web.handler.SchemeHandler
import nng.sdk.android.internal.main.ui.web.handler.WebClientHandler

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bishopsoft.Presto.SDK.Presto
import com.navercorp.navergamesdk.nidadapter.NaverLoginAdapter
import com.navercorp.nng.android.sdk.ui.webkit.VideoEnabledWebView

/**
 *  WebViewFragment
 *
 * Hosts the SDK web view with pull-to-refresh, cookie handling and page load callbacks.
 *
 */
class WebViewFragment : BaseFragment, WebClientHandler.Callback, FileUploader.Callback, PageFinishedListener {

    val logger: Logger = Logger.Factory.create("WegView");

    /**
     * Replaced with a fresh instance every time createView runs.
     */
    var apiServiceViewModel = ApiServiceViewModel()

    lateinit var webView: VideoEnabledWebView

    /**
     * Name under which SwipeBridge is visible to page script, as window.NngSdk; it is read only in
     * createView, so changing it afterwards has no effect.
     */
    var JAVASCRIPT_INTERFACE_ANDROID = "NngSdk"

    lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * webview로부터 page load 관련 callback에 대한 listeners
     */
    var pageFinishedListener: PageFinishedListener? = null
    /**
     * Loaded at the end of createView if set beforehand; onLoadRequest may swap it for the board
     * list URL, and onPageFinished later sets it back to the detail URL.
     */
    var firstLoadingUrl: String? = null
    /**
     * Non-null only from a lounge detail request until the next finished page, so the detail
     * hand-off runs once per request.
     */
    var oauthLandingUrl: String? = null
    lateinit var root: View

    /**
     * Must be set before createView; it also gates cookie syncing in onPause, onResume and
     * onPageFinished.
     */
    var useCookieManager = true
    /**
     * Set only once createView has finished setup; onPause and onResume check it so that
     * CookieSyncManager is never used before createInstance has run.
     */
    var initialized = false

    constructor( context: Context): super(context) {

    }

    constructor(
            context: Context,
            attrs: AttributeSet?
    ): super(context, attrs) {

    }



    /**
     * Must run before onLoadRequest, onAttachedToWindow or any page callback, since those use the
     * lateinit webView and swipeLayout assigned here.
     */
    override fun createView(inflater: LayoutInflater): View {

        this.root = inflater.inflate(Presto.getNSy("A592FF1C53DBF36033C323A40703CE43"), this, true)
        swipeLayout = this.root.findViewById<View>(Presto.getNSy("FE9CF34C5B84851171590603FA65EE26")) as SwipeRefreshLayout
        webView = this.root.findViewById<View>(Presto.getNSy("B729BC395B104B50A266063CE6726F6F")) as VideoEnabledWebView

        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Drops the space before the wv marker and adds the SDK tag, so "Android 10; wv)" becomes
        // "Android 10;wv nng-1.3.3)".
        webView.settings.userAgentString = webView.settings.userAgentString.replace(" wv", "wv nng-1.3.3")
        webView.setVerticalScrollbarOverlay(true)
        webView.setHorizontalScrollbarOverlay(true)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.requestFocus()

        //#pullrefresh
        webView.addJavascriptInterface( SwipeBridge( context, swipeLayout), JAVASCRIPT_INTERFACE_ANDROID )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            webView.settings.useWideViewPort = true
            webView.settings.setEnableSmoothTransition(true)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        webView.setBackgroundColor(ResourcesCompat.getColor(resources, Presto.getNSy("097D47C08423959F208D0FAF67674AD5"), null))

        apiServiceViewModel = ApiServiceViewModel()

        if (useCookieManager) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // On older releases the sync manager must exist before getInstance is called in
                // onPause, onResume or onPageFinished.
                CookieSyncManager.createInstance(context)
            }
            try {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    // Third-party cookie acceptance is set per web view on Lollipop and later.
                    cookieManager.setAcceptThirdPartyCookies(webView, true)
                }
            }
            catch(e: Exception) {

            }
        }

        webViewClient = ChainedWebViewClient(this)
        // Each add(0, …) inserts at the front, so the handler list ends in reverse order:
        // PageCheck, DetailPage, Resource, ErrorPage, Scheme, LoginUrl, followed by any handlers
        // the client already held.
        webViewClient.handlers!!.add(0, LoginUrlHandler(this))
        webViewClient.handlers!!.add(0, SchemeHandler(this))
        webViewClient.handlers!!.add(0, ErrorPageHandler(this))
        webViewClient.handlers!!.add(0, ResourceHandler(this))
        webViewClient.handlers!!.add(0, DetailPageHandler(this))
        webViewClient.handlers!!.add(0, PageCheckHandler(this))
        // Captures the SDK activity as it is now; setParentActivityForFullscreen changes only the
        // chrome client, not the uploader.
        webViewFileUploader = FileUploader(NngSdkState.activity)


        webViewClient.fragment = this

        webChromeClient = CustomWebChromeClient()
        webChromeClient.fragment = this
        webChromeClient.activity = NngSdkState.activity

        webView.webViewClient = webViewClient

        webView.webChromeClient = webChromeClient

        // #pullrefresh
        swipeLayout.setOnRefreshListener { webView.reload() }

        initialized = true
        // Loads a URL that was stored before the view existed; with null, nothing is loaded.
        onLoadRequest(firstLoadingUrl)

        return root
    }

    //#pullrefresh
    class SwipeBridge(mContext: Context?, swipeRefreshLayout: SwipeRefreshLayout) {

        var swipeRefreshLayout: SwipeRefreshLayout

        @JavascriptInterface
        fun enableSwipeRefresh(enable: Boolean) {
            swipeRefreshLayout.isEnabled = enable
        }

        init {
            this.swipeRefreshLayout = swipeRefreshLayout
        }
    }

    lateinit var webViewClient: ChainedWebViewClient
    lateinit var webChromeClient: CustomWebChromeClient
    lateinit var webViewFileUploader: FileUploader

    override fun getParentActivity(): Activity {
        // Throws if the SDK state holds no activity.
        return NngSdkState.activity!!
    }

    /**
     * Only the chrome client's activity is replaced; the uploader keeps the one it was created
     * with.
     */
    fun setParentActivityForFullscreen(activity: Activity) {
        webChromeClient.activity = activity
    }

    var loadingTime: Long = 0

    override fun onPageStarted(view: WebView, url: String?) {
        logger.log("onPageStarted $url")
        // Start time used by onPageFinished to log the load duration.
        loadingTime = System.currentTimeMillis()
        // Stops the refresh spinner once any load begins, including one started by the swipe's
        // reload.
        swipeLayout.isRefreshing = false
        pageFinishedListener?.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        val time = System.currentTimeMillis() - loadingTime
        logger.log("onPageFinished $url, time : $time")

        // Runs only after a lounge detail request, on the first page that finishes after it, which
        // is normally the board list page.
        if (!oauthLandingUrl.isNullOrEmpty()) {
            // Passes the literal text "null" when logged out, so the script always receives a
            // string.
            val authorization = if (NaverLoginAdapter.isLogin(NngSdkState.activity!!)) "Bearer ${NaverLoginAdapter.token(NngSdkState.activity!!)}" else "null"
            // Both values go through toJsString, so quotes or other characters in the token or URL
            // cannot end the script string early.
            view.loadUrl("javascript:window.nng.onLoadDetail(" + toJsString(authorization) + "," + toJsString(oauthLandingUrl.orEmpty()) + ");")
            firstLoadingUrl = oauthLandingUrl
            oauthLandingUrl = null
        }

        pageFinishedListener?.onPageFinished(view, url)

        if (useCookieManager) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync()
            }
            else {
                // Writes the cookies to storage after every finished page so that they survive a
                // restart.
                CookieManager.getInstance().flush()
            }
        }
    }

    private fun toJsString(value: String): String {
        val builder = StringBuilder("\"")
        for (c in value) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || "-_./:?&=#,;@~ ".indexOf(c) >= 0) {
                builder.append(c)
            } else {
                builder.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return builder.append("\"").toString()
    }

    override fun onPageLoadFailed(view: WebView, statusCode: Int, retry: Boolean) {
        logger.log("onPageLoadFailed ${view.originalUrl} statusCode = $statusCode")
        // Forwards the fragment's own webView rather than the view argument.
        pageFinishedListener?.onPageLoadFailed(webView, statusCode, retry)
    }

    override fun onPause() {
        logger.log("onPause")
        if (initialized && useCookieManager && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync()
        }
    }

    override fun onResume() {
        logger.log("onResume")
        if (initialized && useCookieManager && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync()
        }
    }

    /**
     * Non-string data skips the loading logic but is still passed to the base class.
     */
    override fun onLoadRequest(data: Any?) {
        if (data is String) {
            firstLoadingUrl = data

            // a lounge board detail link loads the anchor page first; the detail url is passed to it once the page has finished
            if (data.contains("/sdk_lounge/")) {
                // For example, a URL holding both /sdk_lounge/ and /board/detail/ is stored as
                // oauthLandingUrl, and the board list URL from the anchor navigation is loaded in
                // its place.
                if (firstLoadingUrl != null && firstLoadingUrl!!.contains("/board/detail/")) {
                    oauthLandingUrl = firstLoadingUrl
                    val navigationInfo = NavigationObjectProvider.instance.getInjectedObject()
                    val boardListUrl = navigationInfo.getAnchorNavigation(AnchorKeys.BOARD_LIST).getNavigation().url
                    firstLoadingUrl = boardListUrl
                }
            }

            // A string that is not a lounge detail URL loads unchanged.
            if (firstLoadingUrl != null) {
                webView.loadUrl(firstLoadingUrl as String)
            }
        }
        super.onLoadRequest(data)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        // Uses the uploader created in createView; returning true claims the chooser request, so
        // the uploader must answer filePathCallback.
        webViewFileUploader.showFileChooser(filePathCallback, fileChooserParams)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.log("onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        logger.log("onDestroy")
    }

    override fun onResumeLog() {
        logger.log("onResume")
    }

    override fun getAnchorViewUsingByKeyboardDetector(): View? {
        // Pull-to-refresh layout returned as the anchor view for the keyboard detector.
        return swipeLayout
    }

    override fun onStop() {
        logger.log("onStop")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // pauseTimers and resumeTimers act on every web view in the process, not just this one.
        webView.resumeTimers()
        webView.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the listener before teardown so that no further page events reach it.
        pageFinishedListener = null
        webView.onPause()
        webView.pauseTimers()
        // Called last because the pause calls above need a live web view; after this the web view
        // cannot be used again.
        webView.destroy()
    }

}
