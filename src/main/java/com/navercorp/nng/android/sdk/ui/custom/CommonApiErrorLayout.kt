/*
 * A frame layout that inflates an error view into itself when constructed and lets callers set the
 * message text and attach a click handler to one of its child views.
 */
package com.navercorp.nng.android.sdk.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bishopsoft.Presto.SDK.Presto

class CommonApiErrorLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        // Passing this as the root attaches the inflated views directly, so the ids that showError
        // looks up resolve as children of this layout.
        LayoutInflater.from(context).inflate(Presto.getNSy("783B4DFFCF03BF5BCFAF08951AC1539F"), this)
    }

    fun showError(errorText: String, onClickListener: OnClickListener) {
        findViewById<TextView>(Presto.getNSy("D82D0EBE533BE625A9DC110413F27F0A"))?.text = errorText
        findViewById<View>(Presto.getNSy("B348EC0A80CB25B884490F8D23CE6E99"))?.setOnClickListener(onClickListener)
    }
}
