/*
 * Defines an extensible base for handlers that supply a reporter and a stack-trace filter. It
 * attaches and reads suppressed exceptions through Throwable methods that are found by reflection
 * once, when SuppressedMethods is first used. If a method is not found, addSuppressed does nothing
 * and getSuppressed returns an empty list.
 */
package throwable

import app.random.DefaultStackTraceFilter
import app.random.StackTraceFilter
import app.reporting.Reporter
import java.lang.reflect.Method

abstract class SuppressedExceptionHandler {
    abstract fun createReporter(): Reporter

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStackTraceFilter(): StackTraceFilter = DefaultStackTraceFilter()

    private object SuppressedMethods {
        val addSuppressedMethod: Method?

        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Only the overload taking exactly one Throwable qualifies.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }

            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    open fun getSuppressed(exception: Throwable): List<Throwable> =
        (SuppressedMethods.getSuppressedMethod?.invoke(exception) as Array<Throwable>?).orEmpty()
            .asList()
}
