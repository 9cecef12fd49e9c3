/*
 * Single-method callback that hands a measured height, as an Int, to its implementer.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.callback

interface HomeScrollListener{
    fun scroll(measuredHeight:Int)
}
