// Stand-in for the old support library class(es) below, which SmartRefreshLayout 2.1.0 (built for Jetifier) names;
// androidx views never match its instanceof checks, so only the members it calls on them exist.
package android.support.design.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

abstract class CoordinatorLayout(context: Context) : ViewGroup(context)

abstract class AppBarLayout(context: Context) : LinearLayout(context) {
    interface OnOffsetChangedListener {
        fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)
    }

    abstract fun addOnOffsetChangedListener(listener: OnOffsetChangedListener)
    abstract fun getTotalScrollRange(): Int
}
