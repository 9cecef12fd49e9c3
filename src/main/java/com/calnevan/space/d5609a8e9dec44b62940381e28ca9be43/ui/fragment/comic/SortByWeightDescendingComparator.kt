/*
 * Orders BannerData from highest sortWeight to lowest by swapping compareValues' arguments.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BannerData

internal class SortByWeightDescendingComparator : Comparator<BannerData> {
    /**
     * Weights 5 and 2 yield a negative result, so 5 sorts first.
     */
    override fun compare(first: BannerData, second: BannerData): Int = compareValues(second.sortWeight, first.sortWeight)
}
