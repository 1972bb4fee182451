/*
 * Constrains a ConstraintLayout child to start flush at the parent's start, below a given
 * horizontal anchor, at a fixed 480 dp width.
 */
package settings.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

private class ConstrainBottomLambda(
    private val barrier: HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            anchor = constrainScope.parent.start,
            margin = 0.dp
        )
        // Top links to the anchor and bottom to the parent's bottom while height stays at its
        // default, so the child is centered vertically in that gap rather than stretched.
        constrainScope.top.linkTo(
            anchor = barrier
        )
        constrainScope.bottom.linkTo(
            anchor = constrainScope.parent.bottom
        )
        constrainScope.width = Dimension.value(480.dp)
    }
}
