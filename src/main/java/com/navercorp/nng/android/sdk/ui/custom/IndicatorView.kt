/*
 * A horizontal, centered row of small dot views that marks the current page. updatePageCount
 * builds or resizes the dots and selects one, onPageSelected moves the selection among the
 * existing dots, and setIndicatorVisible hides the row when there are no pages.
 */
package com.navercorp.nng.android.sdk.ui.custom

import nng.sdk.android.internal.main.ui.base.BaseFragment

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bishopsoft.Presto.SDK.Presto

class IndicatorView : LinearLayout, BaseFragment.PageIndicator {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    var maxIndicator: Int = 0
    var indicatorBackgroundResId: Int = Presto.getNSy("B67F871919DFC3FFCDD68E69E9BE27FD")

    override fun updatePageCount(position: Int, maxIndicator: Int) {
        // A changed count removes every dot so the loop below rebuilds exactly maxIndicator of
        // them; an unchanged count keeps the existing dots and only updates which one is selected.
        if (this.maxIndicator != maxIndicator) {
            removeAllViews()
            this.maxIndicator = maxIndicator
        }

        repeat(this.maxIndicator) { index ->
            if (index >= childCount) {
                val indicatorView = View(context).apply {
                    setBackgroundResource(indicatorBackgroundResId)
                }
                val lp = LayoutParams(dpToPx(7f), dpToPx(7f)).apply {
                    leftMargin = dpToPx(2.5f)
                    rightMargin = dpToPx(2.5f)
                }
                addView(indicatorView, lp)
            }
            getChildAt(index).isSelected = index == position
        }
    }

    fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 7 dp gives
        // 10.5 + 0.5 = 11 px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) {
        val count = childCount
        // A position past the last dot is ignored, leaving the current selection as it was.
        if (position >= count) return

        repeat(count) { index ->
            getChildAt(index).isSelected = index == position
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun setIndicatorVisible(visible: Boolean) {
        if (maxIndicator <= 0) {
            visibility = View.GONE
            return
        }
        visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
