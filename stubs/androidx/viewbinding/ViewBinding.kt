// Stand-in for androidx.databinding:viewbinding, which no registry reached here serves: the one interface that
// the generated databinding.*Binding classes implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
