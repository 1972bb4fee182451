/*
 * Defines three list-style controls for picking subjects: an "add subject" card, a subject row,
 * and a toggle button. Each is a stateless composable: callers pass in colors, corner radii and
 * selection state, and receive taps through the lambdas they supply. The subject row and the
 * toggle both use AnimatedContent, so when an input value changes, the old content cross-fades to
 * the new one instead of switching at once.
 */
package app.timetable.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cardstyle.RectangleCornerRadii
import cardstyle.cardCustomMaterialStyle
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeSubject
import zalbevik.android.gradehelper.realm.Subject
import app.ui.theme.iconTintColor
import app.ui.typography.bodyTextStyle
import app.ui.typography.labelTextStyle

/**
 * "Add new subject" button, styled as a list card.
 */
@Composable
fun SubjectAddButton(
    modifier: Modifier = Modifier,
    cardRadii: RectangleCornerRadii,
    onClick: () -> Unit
) {
    // The clickable is applied after fillMaxWidth, the minimum height and the card style, so the
    // whole card, not just the icon or label, responds to a tap.
    Row(
        // Apply card styling which handles corner radii and background
        modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).cardCustomMaterialStyle(
            cardRadii, MaterialTheme.colorScheme.surface
        ).clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The padding before size places the icon 8dp in from the card's start edge. The inner 5dp
        // padding inside the 36dp size then shrinks the drawn glyph to 26dp while keeping a 36dp
        // slot.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_plus_circle),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(36.dp)
                .padding(5.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        // The 16dp vertical padding gives the label a height close to the row's 56dp minimum, so
        // the card does not collapse on small fonts.
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
            text = stringResource(R.string.add_subject_add_new),
            style = bodyTextStyle().copy(color = MaterialTheme.colorScheme.primary)
        )
    }
}

/**
 * Subject list item with animated color and name, and an options button.
 */
@Composable
fun SubjectItem(
    modifier: Modifier = Modifier,
    subject: Subject,
    backgroundColor: Color,
    onSubjectSelectClick: () -> Unit,
    onSubjectOptionsClick: () -> Unit,
    cardRadii: RectangleCornerRadii = RectangleCornerRadii.small()
) {
    // The card is tinted with the caller's backgroundColor rather than subject.color. The
    // subject's own color appears only in the dot below.
    Column(
        modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).cardCustomMaterialStyle(
            cardRadii, backgroundColor
        ).clickable { onSubjectSelectClick() }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // AnimatedContent is keyed on the color value. When subject.color changes while the
            // item is shown, the old dot fades out and the new one fades in over the same 300ms.
            AnimatedContent(
                targetState = Color(subject.color),
                transitionSpec = {
                    fadeIn(animationSpec = tween(durationMillis = 300)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = 300))
                },
                label = "subjectColor"
            ) { color ->
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(color = color, shape = CircleShape)
                )
            }
            // weight(1f) makes the name take all width left over after the dot and the icons,
            // which pushes the trailing icons to the row's end edge.
            AnimatedContent(
                targetState = subject.name,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f)
                    .padding(vertical = 16.dp),
                transitionSpec = {
                    fadeIn(animationSpec = tween(durationMillis = 300)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = 300))
                },
                label = "subjectName"
            ) { name ->
                Text(text = name)
            }
            // The shared-subject icon is shown only when the runtime type of subject is
            // CollaborativeSubject. Other subjects show just the options button.
            if (subject is CollaborativeSubject) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_account_multiple_outline),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(18.dp),
                    colorFilter = ColorFilter.tint(iconTintColor())
                )
            }
            // This icon has its own clickable nested inside the row's clickable. A tap on it
            // reaches onSubjectOptionsClick instead of onSubjectSelectClick. The clip before
            // clickable keeps the ripple within a 36dp circle, and the trailing 6dp padding draws
            // the glyph at 24dp.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_dots_vertical_grey600_24dp),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .clickable { onSubjectOptionsClick() }
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(iconTintColor())
            )
        }
    }
}

/**
 * Toggle button whose background animates between the given color and the selected color.
 */
@Composable
fun ToggleButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    onClick: () -> Unit = {},
    selected: Boolean = false
) {
    // When selected, the button takes the theme's surface color; otherwise it takes the caller's
    // color. For example, selected = true ignores color entirely.
    val backgroundColor = if (selected)
        MaterialTheme.colorScheme.surface
    else
        color
    // No transitionSpec is given, so the library's default AnimatedContent transition runs
    // whenever backgroundColor changes. The caller's modifier is applied to the inner Box, so each
    // animated copy carries it.
    AnimatedContent(
        targetState = backgroundColor,
        label = "toggleButtonColor"
    ) { targetColor ->
        Box(
            modifier = modifier
                .defaultMinSize(minWidth = 96.dp, minHeight = 40.dp)
                .background(targetColor, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .clickable { onClick() }
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text color is always onSurface, whichever background is showing, and the font
            // size overrides labelTextStyle's size with 15sp.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = labelTextStyle().copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp
                ),
            )
        }
    }
}
