package app.ui.extensions;

import java.util.ArrayList;

/**
 * An ArrayList subclass whose equals() method performs reference equality instead
 * of delegating to the superclass (which compares contents and order).
 * Useful when you need an identity-based equality for list-like structures.
 */
public class IdentityArrayList extends ArrayList {
    /**
     * Two separate instances with identical elements compare unequal, so contains or indexOf on
     * lists of these match only the same instance.
     */
    @Override
    public boolean equals(Object o) {
        // Reference equality — true only if this and o are the same object
        return this == o;
    }
}
