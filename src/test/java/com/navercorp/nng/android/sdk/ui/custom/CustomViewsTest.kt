/*
 * Robolectric tests for IndicatorView's dots and selection, RoundRectFrameLayout's corner radius
 * and clip, and CommonApiErrorLayout's message and retry. Each view is built directly in a plain
 * activity.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.navercorp.nng.android.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Indices of the dots currently marked selected.
     */
    private fun IndicatorView.selected() = (0 until childCount).filter { getChildAt(it).isSelected }

    /**
     * updatePageCount(2, 3) builds three dots with dot 2 selected. Selecting 3, past the last dot,
     * leaves dot 0 selected. With zero pages, the indicator stays GONE even when asked to show.
     */
    @Test
    fun indicatorShowsADotPerPageAndFollowsTheSelection() {
        val indicator = IndicatorView(activity)
        indicator.updatePageCount(1, 3)
        indicator.updatePageCount(2, 3)
        assertEquals(3, indicator.childCount)
        assertEquals(listOf(2), indicator.selected())
        indicator.onPageSelected(0)
        indicator.onPageSelected(3)
        assertEquals(listOf(0), indicator.selected())
        indicator.setIndicatorVisible(true)
        assertEquals(View.VISIBLE, indicator.visibility)
        indicator.updatePageCount(0, 0)
        indicator.setIndicatorVisible(true)
        assertEquals(0, indicator.childCount)
        assertEquals(View.GONE, indicator.visibility)
    }

    /**
     * A corner_radius of 12px gives 12; without the attribute the radius is 8.
     */
    @Test
    fun roundRectTakesItsRadiusFromTheLayout() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.corner_radius, "12px").build()
        assertEquals(12, RoundRectFrameLayout(activity, attrs).cornerRadius)
        assertEquals(8, RoundRectFrameLayout(activity, Robolectric.buildAttributeSet().build()).cornerRadius)
    }

    /**
     * The recording Canvas keeps the bounds of the path the layout clips with. Padding of 10 left
     * and 20 top on a 100 by 100 layout gives RectF(10, 20, 100, 100), since the right and bottom
     * padding are 0.
     */
    @Test
    fun roundRectClipsItsChildrenInsideThePadding() {
        val layout = RoundRectFrameLayout(activity).apply { addView(View(activity)); setPadding(10, 20, 0, 0) }
        val parent = FrameLayout(activity).apply { addView(layout) }
        layout.layout(0, 0, 100, 100)
        val clip = RectF()
        parent.draw(object : Canvas() { override fun clipPath(path: Path) = true.also { path.computeBounds(clip, true) } })
        assertEquals(RectF(10f, 20f, 100f, 100f), clip)
    }

    /**
     * showError puts the message in the layout's text view, and one click on the other view runs
     * the retry lambda exactly once.
     */
    @Test
    fun errorLayoutShowsTheErrorAndRetries() {
        val error = CommonApiErrorLayout(activity)
        var retried = 0
        error.showError("Network down") { retried++ }
        assertEquals("Network down", error.findViewById<TextView>(R.id.presto_d82d0ebe533be625a9dc110413f27f0a).text)
        error.findViewById<View>(R.id.presto_b348ec0a80cb25b884490f8d23ce6e99).performClick()
        assertEquals(1, retried)
    }
}
