// Stand-in for LabelsView (com.donkingliang.labels), which no registry serves: a row-wrapping group of clickable
// TextView labels, with only the members the app calls.
package com.donkingliang.labels

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

class LabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    fun interface LabelTextProvider<T> {
        fun getLabelText(label: TextView, position: Int, data: T): CharSequence
    }

    private val gap = (8 * resources.displayMetrics.density).toInt()

    /** One label per item; the provider gives its text and may set its click listener. */
    fun <T> setLabels(labels: List<T>?, provider: LabelTextProvider<T>) {
        removeAllViews()
        labels?.forEachIndexed { i, data ->
            val label = TextView(context).apply { setPadding(gap, gap / 2, gap, gap / 2) }
            label.text = provider.getLabelText(label, i, data)
            addView(label)
        }
    }

    /** Places the labels in rows [width] wide (laying them out when [layout]); returns the height used. */
    private fun place(width: Int, layout: Boolean): Int {
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > width) {
                x = 0; y += rowHeight + gap; rowHeight = 0
            }
            if (layout) child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        return y + rowHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        place(r - l, true)
    }
}
