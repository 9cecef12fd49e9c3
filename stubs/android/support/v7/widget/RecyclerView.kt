// Stand-in for the old support library class(es) below, which SmartRefreshLayout 2.1.0 (built for Jetifier) names;
// androidx views never match its instanceof checks, so only the members it calls on them exist.
package android.support.v7.widget

import android.content.Context
import android.view.ViewGroup

abstract class RecyclerView(context: Context) : ViewGroup(context) {
    abstract fun fling(velocityX: Int, velocityY: Int): Boolean
}
