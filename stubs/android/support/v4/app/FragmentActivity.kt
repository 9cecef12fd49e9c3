// Stand-in for the old support library class(es) below, which SmartRefreshLayout 2.1.0 (built for Jetifier) names;
// androidx views never match its instanceof checks, so only the members it calls on them exist.
package android.support.v4.app

import android.app.Activity

abstract class FragmentActivity : Activity() {
    abstract fun getSupportFragmentManager(): FragmentManager?
}

abstract class FragmentManager {
    abstract fun getFragments(): List<Any?>
}
