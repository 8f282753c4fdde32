/*
 * A frame layout that clips its children to a rounded rectangle inside its padding, with the
 * corner radius read from the RoundRect styleable at construction. Each constructor calls
 * initAttributes, and dispatchDraw reads cornerRadius on every draw, so a changed value is used on
 * the next draw.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.bishopsoft.Presto.SDK.Presto
import com.navercorp.nng.android.sdk.R

class RoundRectFrameLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        Presto.getNSy("1EF725A6B4C6AF1CD4685A1F1B485DBC")
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Presto.getNSy("1EF725A6B4C6AF1CD4685A1F1B485DBC")
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        Presto.getNSy("1EF725A6B4C6AF1CD4685A1F1B485DBC")
        initAttributes(context, attrs, defStyle)
    }

    @JvmField
    var cornerRadius: Int = 0

    fun setCutout(isCutoutCase: Boolean) {
    }

    fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // With no attribute set, as from the single-argument constructor, nothing is read and
        // cornerRadius stays 0, so the corners are square.
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.RoundRect, defStyleAttr, 0)
            // The fallback 8 is in pixels and applies only when attrs exist but omit
            // corner_radius.
            cornerRadius = styledAttrs.getDimensionPixelSize(R.styleable.RoundRect_corner_radius, 8)
            styledAttrs.recycle()
        }
    }

    /**
     * The rounded clip is set before super draws the children, and restore removes it afterwards so it does not
     * affect later drawing on the shared canvas.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        val radius = cornerRadius.toFloat()
        val newPath = Path().apply {
            // The rectangle spans the padded bounds; for example, a 100x50 view with 4 px padding
            // on each side clips to (4,4)-(96,46).
            addRoundRect(
                RectF(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    (width - paddingRight).toFloat(),
                    (height - paddingBottom).toFloat()
                ),
                radius,
                radius,
                Path.Direction.CW
            )
        }

        canvas.clipPath(newPath)

        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
