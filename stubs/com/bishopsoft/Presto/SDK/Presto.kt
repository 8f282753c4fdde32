// Stand-in for the resource-hiding runtime, which is not served. It decodes nothing: a key stands
// for the resource named presto_<key in lower case> in com.navercorp.nng.android.sdk.R.
package com.bishopsoft.Presto.SDK

import com.navercorp.nng.android.sdk.R

object Presto {
    /** The id of the resource named after the key, or 0 where there is none. */
    @JvmStatic
    fun getNSy(key: String): Int {
        val name = "presto_" + key.lowercase()
        for (type in R::class.java.classes) {
            try {
                return type.getField(name).getInt(null)
            } catch (e: NoSuchFieldException) {
            }
        }
        return 0
    }
}
