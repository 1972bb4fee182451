/*
 * Constrains a ConstraintLayout child into a 240 dp wide column that runs from the parent's top
 * down to 16 dp above a given horizontal anchor.
 */
package settings.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

private class ConstrainEndLambda(
    private val barrier: HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            anchor = constrainScope.parent.start,
            margin = 0.dp
        )
        constrainScope.top.linkTo(constrainScope.parent.top)
        // The width is fixed, so linking both start and end centers the column between the
        // parent's start and a point 24 dp before its end.
        constrainScope.end.linkTo(
            anchor = constrainScope.parent.end,
            margin = 24.dp
        )
        constrainScope.bottom.linkTo(
            anchor = barrier,
            margin = 16.dp
        )
        constrainScope.width = Dimension.value(240.dp)
        // The height fills the span between the links, so an anchor 500 dp down yields a height of
        // 484 dp.
        constrainScope.height = Dimension.fillToConstraints
    }
}
