// Stand-in for BRV (com.drake.brv), which no registry here serves: a pull-to-refresh layout with the members this
// app calls. Pulling the content down from its top starts a refresh.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val pullDistance = 80 * resources.displayMetrics.density
    private var downY = 0f
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    var isRefreshing = false
        private set

    /** true starts a refresh, false ends the one in progress */
    fun refreshing(refresh: Boolean = true) {
        if (refresh && !isRefreshing) {
            isRefreshing = true
            onRefresh?.invoke(this)
        } else if (!refresh) {
            isRefreshing = false
        }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    private fun atTop() = getChildAt(0)?.canScrollVertically(-1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return ev.actionMasked == MotionEvent.ACTION_MOVE && ev.y - downY > touchSlop && atTop() && !isRefreshing
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && event.y - downY > pullDistance) refreshing(true)
        return true
    }
}
