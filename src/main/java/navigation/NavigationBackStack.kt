/*
 * Keeps a history of destinations. Pushing the current top again is ignored, and pop never removes
 * the last entry; otherwise it returns the new top.
 */
package navigation

import java.util.ArrayDeque

class NavigationBackStack {

    private val stack: ArrayDeque<NavigationItem>

    constructor() {
        stack = ArrayDeque()
    }

    fun pop(): NavigationItem? {
        if (stack.size <= 1)
            return null
        stack.removeLast()
        return stack.last
    }

    fun push(identifier: NavigationItem) {
        if (stack.lastOrNull() == identifier)
            return
        stack.addLast(identifier)
    }
}
