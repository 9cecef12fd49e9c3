/*
 * Wraps a lambda as an Observer<Any?> and, through FunctionAdapter, bases equality and hash code
 * on the wrapped function. Two wrappers around the same lambda therefore count as the same
 * observer.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// 定义 FunctionAdapter 类用于将 lambda 包装为 Observer<Any?>
internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        // value 可能为 null，因此按 Any? 直接转交
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter is compared by its delegate, whatever its
        // class.
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
