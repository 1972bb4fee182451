/*
 * Pins a ConstraintLayout child to the parent's top-start corner, inset 16 dp from both edges, and
 * leaves its other sides and its size unconstrained.
 */
package settings.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainDefaultLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            anchor = constrainScope.parent.top,
            margin = 16.dp
        )
        constrainScope.start.linkTo(
            anchor = constrainScope.parent.start,
            margin = 16.dp
        )
    }
}
