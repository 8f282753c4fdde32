/*
 * A single process-wide object whose activity reads null until something assigns it.
 */
package nng.sdk.android.internal.main

import android.app.Activity

/**
 * The host activity that the SDK's screens start from; the host sets it.
 */
object NngSdkState {
    var activity: Activity? = null
}
