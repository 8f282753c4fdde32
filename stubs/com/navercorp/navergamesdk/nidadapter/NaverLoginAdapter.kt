// Stand-in for the sign-in service's adapter, which is not rebuilt here: signed out unless a
// token is stored under TOKEN in the PREFERENCES shared preferences.
package com.navercorp.navergamesdk.nidadapter

import android.content.Context

object NaverLoginAdapter {
    const val PREFERENCES = "naver_login"
    const val TOKEN = "token"

    fun isLogin(context: Context): Boolean = token(context) != null

    fun token(context: Context): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN, null)
}
