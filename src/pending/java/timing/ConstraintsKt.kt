/*
 * Appends two size modifiers built from the given box constraints to the receiver. The first uses
 * the minimum and maximum width, then the second uses the minimum and maximum height.
 */
package timing

import androidx.compose.ui.Modifier
import constraints.BoxConstraints

fun Modifier.constrainSize(boxConstraints: BoxConstraints): Modifier = this
    .then(
        androidx.compose.foundation.layout.t_2.r(
            Modifier,
            boxConstraints.minWidth,
            boxConstraints.maxWidth
        )
    )
    .then(
        androidx.compose.foundation.layout.t_2.h(
            Modifier,
            boxConstraints.minHeight,
            boxConstraints.maxHeight
        )
    )
