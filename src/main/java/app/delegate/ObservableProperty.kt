package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A delegate that can be observed for changes.
 */
abstract class ObservableProperty(private var value: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Called before the value is changed to the [newValue]. Use [property] and [oldValue] to
     * restrict what changes are allows. Return **true** if the update is allowed and **false** to
     * block the update from happening.
     */
    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?
    ): Boolean {
        // The default accepts every change, so subclasses override this only to veto.
        return true
    }

    /** Called after the value has been changed from [oldValue] to [newValue]. */
    protected abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue: Any? = this.value
        val newValue: Any? = value

        // No equality check: assigning the current value again still calls afterChange unless
        // beforeChange refuses it.
        val allowChange: Boolean = this.beforeChange(property, oldValue, newValue)

        // If changes are allowed, then update the value and call the callback
        if (allowChange) {
            // Stored before the callback, so reading the property inside afterChange already
            // returns the new value.
            this.value = value
            this.afterChange(property, oldValue, newValue)
        }
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
