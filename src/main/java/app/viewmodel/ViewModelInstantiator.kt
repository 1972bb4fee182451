/*
 * Creates a ViewModel through its public no-argument constructor and reports every lookup or
 * access failure as a RuntimeException that names the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import java.lang.reflect.Modifier

object ViewModelInstantiator {

    fun <T : ViewModel?> instantiate(modelClass: Class<T>): T {
        val constructor = try {
            modelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
        // A declared constructor that is not public is rejected here, before any attempt to call
        // it.
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $modelClass")
        }
        // Only instantiation and access failures are wrapped here. An exception thrown inside the
        // constructor itself is not caught.
        return try {
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
