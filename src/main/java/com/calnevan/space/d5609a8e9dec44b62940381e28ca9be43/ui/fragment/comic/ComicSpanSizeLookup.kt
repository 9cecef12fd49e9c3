/*
 * Tells a GridLayoutManager how many spans each adapter position occupies.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import androidx.recyclerview.widget.GridLayoutManager

internal class ComicSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    // Every seventh item spans the full row.
    override fun getSpanSize(position: Int): Int {
        // Positions 6, 13 and 20 return 2; positions 0 to 5 return 1.
        return if ((position + 1) % 7 == 0) {
            2
        } else {
            1
        }
    }
}
