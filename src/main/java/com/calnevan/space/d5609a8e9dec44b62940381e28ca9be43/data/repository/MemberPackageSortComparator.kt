package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.MemberPackageVO

/**
 * Orders packages by their sort value; packages without one go last.
 */
class MemberPackageSortComparator : Comparator<MemberPackageVO> {
    override fun compare(o1: MemberPackageVO, o2: MemberPackageVO): Int {
        // A null sort counts as Int.MAX_VALUE, so it ties with an explicit MAX_VALUE. compareTo
        // avoids the overflow that subtraction would hit: 1 vs null gives -1.
        return (o1.sort ?: Int.MAX_VALUE).compareTo(o2.sort ?: Int.MAX_VALUE)
    }
}
