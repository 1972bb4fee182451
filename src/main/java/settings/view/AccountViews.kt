/*
 * Compose views for the account settings screen: two sign-in buttons and a sign-out row. The Apple
 * and Google buttons differ only in label, icon and tint, and both pass a theme-resolved text
 * color and a shared background color into RoundedIconButton, which draws the rounded, clickable
 * frame. The sign-out row is a separate card-styled Row. Three of the four functions take an
 * AccountActivity receiver, so they can only be called within that activity's scope.
 */
package settings.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle as applyCardStyle
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.settings.AccountActivity
import theme.rippleColor
import app.livedata.combine.ThemeAttributes

@Composable
fun AccountActivity.AppleSignInButton(
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The theme attribute resolves to an ARGB int for this context, which is then wrapped in a
    // Compose Color.
    val context = LocalContext.current
    // The Apple logo is tinted white in dark theme and black otherwise, so the single-color icon
    // contrasts with the background.
    RoundedIconButton(
        text = stringResource(R.string.account_sign_in_with_apple),
        onClick = onClick,
        modifier = modifier,
        textColor = Color(
            ThemeAttributes.resolveThemeAttribute(context, R.attr.colorTextPrimary)
        ),
        backgroundColor = Color(surface1Color),
        icon = R.drawable.ic_apple,
        iconTint = if (isSystemInDarkTheme()) Color.White else Color.Black
    )
}

@Composable
fun AccountActivity.GoogleSignInButton(
    onClick: () -> Unit,
    modifier: Modifier
) {
    val context = LocalContext.current
    // No iconTint is passed here, so the tint stays null, no ColorFilter is applied, and the
    // Google icon keeps its own colors.
    RoundedIconButton(
        text = stringResource(R.string.account_sign_in_with_google),
        onClick = onClick,
        modifier = modifier,
        textColor = Color(
            ThemeAttributes.resolveThemeAttribute(context, R.attr.colorTextPrimary)
        ),
        backgroundColor = Color(surface1Color),
        icon = R.drawable.ic_google
    )
}

@Composable
fun RoundedIconButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color? = null,
    backgroundColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    icon: Int? = null,
    iconTint: Color? = null,
) {
    // Remembering the interaction source keeps the same instance across recompositions, so an
    // in-progress press and ripple are not reset.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = rippleColor)
    // The one shape is used for the border, the background and the clip, so all three share a 12dp
    // corner. Clipping before clickable keeps the ripple inside the rounded corners.
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = modifier
            .heightIn(min = 56.dp)
            .border(1.dp, borderColor, shape)
            .background(backgroundColor, shape)
            .clip(shape)
            .clickable(interactionSource = interactionSource, indication = indication) {
                onClick()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // When icon is null, only the text is drawn. Otherwise the 24dp icon sits at the start
        // edge after 16dp of padding, so it spans 16dp to 40dp.
        icon?.also {
            Image(
                imageVector = ImageVector.vectorResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp),
                colorFilter = iconTint?.let { tint -> ColorFilter.tint(tint) }
            )
        }
        // The 40dp horizontal padding on both sides clears the icon's 40dp span while keeping the
        // label centered across the full width. A null textColor becomes Unspecified, so the color
        // comes from the style.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            color = textColor ?: Color.Unspecified,
            fontSize = 15.sp,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun AccountActivity.SignOutButton(
    modifier: Modifier, onClick: () -> Unit
) {
    // Clickable comes after the card style and before the 16dp inner padding, so the whole card is
    // tappable. The 24dp bottom padding lies outside the click area.
    Row(
        modifier = modifier
            .padding(bottom = 24.dp)
            .defaultMinSize(minHeight = 56.dp)
            .applyCardStyle(
                cornerRadii = ListItemPosition.large(),
                cardColors = MaterialTheme.colorScheme.surface
            )
            .clickable {
                onClick()
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight takes the remaining width. The extra 16dp end padding, added to the row's 16dp,
        // gives 32dp at the end against 16dp at the start, so the centered label sits 8dp left of
        // the card's center.
        Text(
            text = stringResource(id = R.string.label_sign_out),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .align(Alignment.CenterVertically),
            style = primaryTextStyle().copy(color = MaterialTheme.colorScheme.error),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
