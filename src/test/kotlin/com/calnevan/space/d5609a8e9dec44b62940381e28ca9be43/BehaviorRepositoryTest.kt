/*
 * Calls BookViewModel.behaviorAdd with nine distinct values, then reads back the one behaviour
 * that BackendStub stored and checks that each value sits in its own field.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import backend.BackendStub
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.book.BookViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class BehaviorRepositoryTest : AppTest() {
    @Test
    fun behaviourEventReachesTheBackendWithItsFieldsInOrder() {
        // These names follow the order of behaviorAdd's parameters, so the field at position i
        // must hold argument i.
        val names = listOf("triggerPoint", "behaviorModule", "behaviorType", "behaviorTarget", "behaviorTargetType",
            "contentName", "contentDetail", "referer", "behaviorDetail")
        val viewModel = BookViewModel()
        viewModel.behaviorAdd("t1", "m2", "b3", "g4", "y5", "n6", "d7", "r8", "x9")
        waitUntil { viewModel.behaviorAddResult.value != null }
        // single() fails if BackendStub stored no behaviour or more than one.
        val stored = BackendStub.behaviors.single()
        // Each field is mapped against its value in the same order, so any two swapped fields make
        // the lists differ.
        assertEquals(listOf("t1", "m2", "b3", "g4", "y5", "n6", "d7", "r8", "x9"), names.map { stored[it].asString })
    }
}
