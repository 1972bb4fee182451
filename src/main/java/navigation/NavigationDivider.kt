/*
 * A navigation entry that carries NavigationItem.NONE instead of a destination.
 */
package navigation

class NavigationDivider : NavigationEntry(NavigationItem.NONE)
