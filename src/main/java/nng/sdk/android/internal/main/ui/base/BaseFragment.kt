/*
 * Turns a window attach into onCreate followed by onViewCreated with the view that createView
 * builds. Both run before super.onAttachedToWindow and are guarded by created. The other open
 * hooks are empty and are never called from this class, so whoever owns the screen must drive
 * them. PageIndicator is what an indicator view implements to follow paging.
 */
package nng.sdk.android.internal.main.ui.base

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A screen held in a view: its view is created once, when it is first attached to a window.
 */
abstract class BaseFragment : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var created = false

    abstract fun createView(inflater: LayoutInflater): View

    override fun onAttachedToWindow() {
        if (!created) {
            created = true
            // Both calls receive a null Bundle, so no saved state is restored.
            onCreate(null)
            // The created view goes only to onViewCreated; this class never adds it to itself.
            onViewCreated(createView(LayoutInflater.from(context)), null)
        }
        super.onAttachedToWindow()
    }

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onLoadRequest(data: Any?) {}

    open fun onResume() {}

    open fun onResumeLog() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun getAnchorViewUsingByKeyboardDetector(): View? = null

    interface PageIndicator {
        fun updatePageCount(position: Int, maxIndicator: Int)
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
        fun setIndicatorVisible(visible: Boolean)
    }
}
