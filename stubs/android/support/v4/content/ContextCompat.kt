// Stand-in for the old support library class(es) below, which SmartRefreshLayout 2.1.0 (built for Jetifier) names;
// androidx views never match its instanceof checks, so only the members it calls on them exist.
package android.support.v4.content

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int) = androidx.core.content.ContextCompat.getColor(context, id)
}
