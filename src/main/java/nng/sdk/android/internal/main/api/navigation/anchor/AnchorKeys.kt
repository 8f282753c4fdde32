/*
 * String keys under which anchor navigations are looked up in the injected map.
 */
package nng.sdk.android.internal.main.api.navigation.anchor

object AnchorKeys {
    const val BOARD_LIST = "board_list"
}
