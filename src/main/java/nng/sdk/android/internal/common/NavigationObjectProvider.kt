/*
 * One shared instance carries the injected NavigationInfo. inject must come before
 * getInjectedObject, which throws NullPointerException otherwise. getAnchorNavigation throws
 * NoSuchElementException for a key missing from the map.
 */
package nng.sdk.android.internal.common

/**
 * Holds the navigation that the host injects: the page each anchor key leads to.
 */
class NavigationObjectProvider {
    private var navigationInfo: NavigationInfo? = null

    fun inject(navigationInfo: NavigationInfo) {
        this.navigationInfo = navigationInfo
    }

    fun getInjectedObject(): NavigationInfo = navigationInfo!!

    companion object {
        val instance = NavigationObjectProvider()
    }
}

class NavigationInfo(private val anchors: Map<String, AnchorNavigation>) {
    fun getAnchorNavigation(key: String): AnchorNavigation = anchors.getValue(key)
}

class AnchorNavigation(private val navigation: Navigation) {
    fun getNavigation(): Navigation = navigation
}

class Navigation(val url: String)
