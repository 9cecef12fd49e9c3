/*
 * Scrolls comments across the screen as TextViews in fixed lanes. Each setter stores its value and
 * rebuilds everything through restart, except alpha, which only sets the view's alpha. restart
 * cancels the old animators, removes all children, then adds one TextView and one endlessly
 * repeating translation animator per comment. Animators are cancelled when the view is detached.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 弹幕：评论从右向左循环滚过，可调透明度、字号、行数、速度、颜色与样式
 */
class BarrageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        /**
         * colorIndex selects from this array.
         */
        val COLORS = intArrayOf(Color.WHITE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA, Color.RED)
        /**
         * Labels line up with styleIndex 0 to 5 as restart uses it.
         */
        val STYLES = arrayOf("默认", "粗体", "斜体", "粗斜体", "阴影", "底色")
    }

    var sizeSp = 14
        private set
    var lines = 3
        private set
    var speedLevel = 3
        private set
    var colorIndex = 0
        private set
    var styleIndex = 0
        private set
    private var comments: List<String> = listOf()
    private val animators = mutableListOf<ValueAnimator>()

    fun setData(list: List<String>) {
        comments = list
        restart()
    }

    fun setBarrageAlpha(value: Float) {
        alpha = value
    }

    fun setTextSize(size: Int) {
        sizeSp = size
        restart()
    }

    fun setLineCount(count: Int) {
        // Kept at least 1, so `i % lines` and `i / lines` in restart never divide by zero.
        lines = count.coerceAtLeast(1)
        restart()
    }

    fun setSpeed(speed: Int) {
        // Kept at least 1, so the duration division in restart never divides by zero.
        speedLevel = speed.coerceAtLeast(1)
        restart()
    }

    fun setColor(index: Int) {
        colorIndex = index
        restart()
    }

    fun setStyle(index: Int) {
        styleIndex = index
        restart()
    }

    private fun restart() {
        animators.forEach { it.cancel() }
        animators.clear()
        removeAllViews()
        // Uses the screen width, not the view's width; each comment travels from +w to -w.
        val w = resources.displayMetrics.widthPixels.toFloat()
        comments.forEachIndexed { i, text ->
            val tv = TextView(context).apply {
                this.text = text
                textSize = sizeSp.toFloat()
                setTextColor(COLORS[colorIndex])
                // Styles 4 and 5 keep the normal typeface; the lines below add the shadow or the
                // background.
                setTypeface(null, intArrayOf(Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL, Typeface.NORMAL)[styleIndex])
                if (styleIndex == 4) setShadowLayer(4f, 2f, 2f, Color.BLACK)
                if (styleIndex == 5) setBackgroundColor(0x66000000)
                // Lane is i % lines, spaced twice the size times density. At size 14, density 3
                // and 3 lines, comment 4 sits in lane 1 at 84 px.
                translationY = (i % lines) * sizeSp * 2 * resources.displayMetrics.density
            }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            animators += ObjectAnimator.ofFloat(tv, "translationX", w, -w).apply {
                // Integer division: speed 3 gives 4000 ms per pass, speed 5 gives 2400 ms.
                duration = 12000L / speedLevel
                // Comments in the same row of lanes start together. With 3 lines, comments 0 to 2
                // start at once and 3 to 5 after 1500 ms.
                startDelay = i / lines * 1500L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only; the animators stay in the list until the next restart clears them.
        animators.forEach { it.cancel() }
    }
}
