/*
 * Places a ConstraintLayout child after one sibling and below another, with its start 16 dp past
 * first's end and its top 16 dp under second's bottom.
 */
package settings.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainPairLambda(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            anchor = first.end,
            margin = 16.dp
        )
        constrainScope.top.linkTo(
            anchor = second.bottom,
            margin = 16.dp
        )
        // Width stays at its default, so the start and end links center the child in the gap that
        // ends 16 dp before the parent's end.
        constrainScope.end.linkTo(
            anchor = constrainScope.parent.end,
            margin = 16.dp
        )
    }
}
