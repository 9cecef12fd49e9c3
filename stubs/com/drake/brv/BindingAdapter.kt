// Stand-in for BRV (com.drake.brv): an adapter that shows models by their class's layout and binds them in onBind.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** model class → item layout */
    val typePool = mutableMapOf<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    override fun getItemCount() = models?.size ?: 0

    /**
     * A model whose class matches no added type makes first() throw NoSuchElementException in this
     * stub, while BRV throws its own exception asking for that type to be added.
     */
    override fun getItemViewType(position: Int) = typePool.entries.first { it.key.isInstance(models!![position]) }.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: Any? = null
        var viewBinding: ViewBinding? = null

        /** The item's binding, made once per holder by the binding class's bind(View) */
        inline fun <reified B : ViewBinding> getBinding(): B =
            (viewBinding as? B ?: B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B)
                .also { viewBinding = it }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M
    }
}
