/*
 * Positions a ConstraintLayout child under a referenced sibling, with its top 16 dp below the
 * sibling and its start 4 dp past the sibling's start.
 */
package settings.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainChildLambda(
    private val child: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            anchor = child.bottom,
            margin = 16.dp
        )
        constrainScope.start.linkTo(
            anchor = child.start,
            margin = 4.dp
        )
        // Linking the bottom as well makes the child's vertical room run from 16 dp under the
        // sibling to 24 dp above the parent's bottom edge.
        constrainScope.bottom.linkTo(
            anchor = constrainScope.parent.bottom,
            margin = 24.dp
        )
        constrainScope.width = Dimension.fillToConstraints
    }
}
