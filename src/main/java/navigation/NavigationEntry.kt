/*
 * Pairs a destination with an optional icon resource, which is null when built with only an
 * identifier. Instances compare by exact class, identifier and icon.
 */
package navigation

open class NavigationEntry {

    val identifier: NavigationItem
    val iconRes: Int?

    constructor(identifier: NavigationItem) {
        this.identifier = identifier
        iconRes = null
    }

    constructor(identifier: NavigationItem, iconRes: Int) {
        this.identifier = identifier
        this.iconRes = iconRes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // javaClass comparison means a NavigationDivider never equals a plain NavigationEntry, even
        // with equal fields.
        if (javaClass != other?.javaClass) return false

        other as NavigationEntry

        if (identifier != other.identifier) return false
        if (iconRes != other.iconRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        // A null icon hashes as 0, the same as icon resource 0, though equals still tells the two
        // apart.
        result = 31 * result + (iconRes ?: 0)
        return result
    }
}
