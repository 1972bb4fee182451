/*
 * Holds two reusable composable blocks for animated content in a subject picker: one shows a
 * subject name as text, the other a tinted circle icon. Both are AnimatedContentScope extension
 * lambdas, so they can be handed to an animated container as its content and receive the current
 * name or colour as their argument.
 */
package app.timetable.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import zalbevik.android.gradehelper.R
import settings.view.primaryTextStyle

internal object SubjectPickerLambdas {
    /**
     * Long names wrap to at most three lines and then end in an ellipsis, so a row does not keep
     * growing.
     */
    val textLambda: @Composable AnimatedContentScope.(String) -> Unit =
        { name ->
            Text(
                text = name,
                style = primaryTextStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }

    /**
     * Padding is applied both before and after the clip. The outer 8 dp start gap sits outside the
     * 36 dp high circle, and the inner 9 dp on every side shrinks the drawn icon to an 18 dp glyph
     * inside it. The drawable is tinted with the given colour and has no content description.
     */
    val iconLambda: @Composable AnimatedContentScope.(Color) -> Unit =
        { color ->
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_circle),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .height(36.dp)
                    .clip(CircleShape)
                    .padding(9.dp),
                colorFilter = ColorFilter.tint(color),
            )
        }
}
