/*
 * Sends each message to the Android log at debug level, under the tag fixed at creation.
 */
package nng.sdk.android.internal.common.util.log.impl

import android.util.Log

class Logger(val tag: String) {

    fun log(msg: String) {
        Log.d(tag, msg)
    }

    object Factory {
        fun create(tag: String) = Logger(tag)
    }
}
