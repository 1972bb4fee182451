/*
 * Defines a base loader that hands its flag to LoaderBase and makes subclasses supply an empty
 * value and a way to turn any value into a List.
 */
package app.state;

import java.util.List;

public abstract class ListLoader extends LoaderBase {
    public ListLoader(boolean flag) {
        super(flag);
    }

    public abstract Object emptyValue();

    public abstract List toValueList(Object value);
}
