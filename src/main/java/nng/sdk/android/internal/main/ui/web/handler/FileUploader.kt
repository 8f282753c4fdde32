/*
 * Holds one pending page callback at a time. showFileChooser stores it and starts the chooser
 * intent for a result under REQUEST_CODE, and onActivityResult answers it and clears it. The host
 * activity must forward its results here. A null activity makes showFileChooser throw after the
 * callback is stored.
 */
package nng.sdk.android.internal.main.ui.web.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Opens a page's file chooser from the activity and hands the picked files back to the page.
 */
class FileUploader(val activity: Activity?) {

    interface Callback {
        fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean
    }

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) {
        this.filePathCallback = filePathCallback
        activity!!.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE)
    }

    /** The host activity hands its results here; a cancel gives the page null. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes belong to the host and are left alone.
        if (requestCode != REQUEST_CODE) return
        val picked = if (resultCode == Activity.RESULT_OK) data?.data else null
        // Only data.data is read, so the page receives at most one Uri.
        filePathCallback?.onReceiveValue(picked?.let { arrayOf(it) })
        filePathCallback = null
    }

    companion object {
        const val REQUEST_CODE = 5173
    }
}
