/*
 * Collects navigation entries in the order they are added.
 */
package navigation

class NavigationSection {

    val items = mutableListOf<NavigationEntry>()

    fun addItem(item: NavigationEntry) {
        items.add(item)
    }
}
