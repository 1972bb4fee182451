package navigation

class NavigationSection {

    /**
     * Insertion order is display order.
     */
    val items = mutableListOf<NavigationItem>()

    fun addItem(item: NavigationItem) {
        items.add(item)
    }
}
