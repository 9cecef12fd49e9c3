/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function.
 * Two adapters around the same lambda instance compare equal, so removeObserver can match an
 * observer registered through a different wrapper.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: (Any?) -> Unit):
    Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }else
            return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
