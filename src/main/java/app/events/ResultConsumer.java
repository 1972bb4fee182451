/*
 * Single-method callback contract that hands one NavigationItem to whoever implements it.
 */
package app.events;

import navigation.NavigationItem;

public interface ResultConsumer {
    void accept(NavigationItem item);
}
