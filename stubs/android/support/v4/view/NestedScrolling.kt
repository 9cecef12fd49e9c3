// Stand-in for the old support library class(es) below, which SmartRefreshLayout 2.1.0 (built for Jetifier) names;
// androidx views never match its instanceof checks, so only the members it calls on them exist. Helpers reuse androidx's.
package android.support.v4.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface NestedScrollingParent

interface NestedScrollingChild

interface ScrollingView

abstract class ViewPager(context: Context) : ViewGroup(context)

open class NestedScrollingChildHelper(view: View) : androidx.core.view.NestedScrollingChildHelper(view)

open class NestedScrollingParentHelper(viewGroup: ViewGroup) : androidx.core.view.NestedScrollingParentHelper(viewGroup)

object ViewCompat {
    @JvmStatic
    fun isNestedScrollingEnabled(view: View) = androidx.core.view.ViewCompat.isNestedScrollingEnabled(view)
}
