/*
 * Forwards each value onChanged receives to the wrapped function, which getFunctionDelegate also
 * exposes for equals and hashCode.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.game

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData Observer; equality follows the wrapped function.
internal class GameFragmentObserver (private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(it: Any?) {
        function.invoke(it)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Only objects that are both an Observer and a FunctionAdapter can match; a plain Observer
        // never equals this one.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing the delegate keeps the hashes of equal adapters equal.
        return functionDelegate.hashCode()
    }
}
