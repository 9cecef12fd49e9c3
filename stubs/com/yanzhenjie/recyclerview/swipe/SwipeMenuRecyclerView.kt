// Stand-in for yanzhenjie SwipeRecyclerView 1.1.x (com.yanzhenjie.recyclerview.swipe), which is served only on the
// old support RecyclerView. Each row sits in a HorizontalScrollView with its right menu items after it: a swipe to
// the left shows them, and a tap on one calls the SwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

fun interface SwipeMenuCreator {
    fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, viewType: Int)
}

fun interface SwipeMenuItemClickListener {
    fun onItemClick(menuBridge: SwipeMenuBridge)
}

class SwipeMenu {
    internal val items = mutableListOf<SwipeMenuItem>()

    fun addMenuItem(item: SwipeMenuItem) {
        items += item
    }
}

class SwipeMenuItem(private val context: Context) {
    private var image = 0
    private var label: String? = null
    private var labelColor = Color.BLACK
    private var itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var itemHeight = ViewGroup.LayoutParams.MATCH_PARENT

    fun setImage(resId: Int) = apply { image = resId }
    fun setText(text: String) = apply { label = text }
    fun setTextColor(color: Int) = apply { labelColor = color }
    fun setWidth(width: Int) = apply { itemWidth = width }
    fun setHeight(height: Int) = apply { itemHeight = height }

    internal fun createView(onClick: () -> Unit): View = TextView(context).apply {
        text = label
        setTextColor(labelColor)
        gravity = Gravity.CENTER
        if (image != 0) setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        setOnClickListener { onClick() }
    }
}

/** The row whose menu item was tapped. */
class SwipeMenuBridge internal constructor(private val row: HorizontalScrollView, val adapterPosition: Int) {
    /**
     * The library's bridge also reports the swipe direction and which menu item was tapped; this
     * one gives only the row's adapter position and closeMenu.
     */
    fun closeMenu() = row.smoothScrollTo(0, 0)
}

class SwipeMenuRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var menuCreator: SwipeMenuCreator? = null
    private var menuItemClickListener: SwipeMenuItemClickListener? = null

    fun setSwipeMenuCreator(creator: SwipeMenuCreator) {
        menuCreator = creator
    }

    fun setSwipeMenuItemClickListener(listener: SwipeMenuItemClickListener) {
        menuItemClickListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter?.let { Wrapper(it as Adapter<ViewHolder>) })
    }

    /** A row: the item at the row's width, then the menu items. */
    private class Row(context: Context, val content: View) : HorizontalScrollView(context) {
        val box = LinearLayout(context)

        init {
            isHorizontalScrollBarEnabled = false
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(box)
            box.addView(content)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            content.layoutParams.width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {
            val handled = super.onTouchEvent(ev)
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                val menuWidth = box.width - width
                smoothScrollTo(if (scrollX > menuWidth / 2) menuWidth else 0, 0)
            }
            return handled
        }
    }

    private class Holder(val row: Row, val inner: ViewHolder) : ViewHolder(row)

    private inner class Wrapper(val inner: Adapter<ViewHolder>) : Adapter<Holder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    notifyItemRangeRemoved(positionStart, itemCount)
                    // rows after the removed ones are bound again with their new positions
                    notifyItemRangeChanged(positionStart, getItemCount() - positionStart)
                }
            })
        }

        override fun getItemCount() = inner.itemCount

        override fun getItemViewType(position: Int) = inner.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val innerHolder = inner.onCreateViewHolder(parent, viewType)
            val row = Row(parent.context, innerHolder.itemView)
            val holder = Holder(row, innerHolder)
            val rightMenu = SwipeMenu()
            // The creator is handed a throwaway left menu, so any left menu items are dropped in
            // this stub, while the library shows them when a row is swiped to the right.
            menuCreator?.onCreateMenu(SwipeMenu(), rightMenu, viewType)
            rightMenu.items.forEach { item ->
                row.box.addView(item.createView {
                    menuItemClickListener?.onItemClick(SwipeMenuBridge(row, holder.bindingAdapterPosition))
                })
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) = inner.onBindViewHolder(holder.inner, position)
    }
}
