/*
 * Composable building blocks for a collaborative timetable screen: a member list with owner-only
 * delete and invite controls, a column of invitation share buttons, a generic coloured invitation
 * row and an error-coloured action button. Each row is a card from cardCustomMaterialStyle, and
 * the caller picks corner radii by position so that stacked rows, spaced 2dp apart, read as one
 * grouped card with large outer corners. MembersView takes roles and user details as separate
 * maps, so a row can render before its user details arrive, showing a loading bar through
 * LoadingTextContent until an email is present. Every click is forwarded to caller lambdas and no
 * state is kept here.
 */
package app.timetable.views

import android.graphics.Color
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cardstyle.RectangleCornerRadii
import cardstyle.cardCustomMaterialStyle
import members.CollaborativeTimetableMember
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import app.ui.typography.subtitleTextStyle
import app.ui.typography.titleTextStyle

/**
 * members maps a member key to its role string, and users maps the same keys to profile data,
 * which may be missing per key. isOwner decides whether delete buttons and the closing invite row
 * appear.
 */
@Composable
fun MembersView(
    modifier: Modifier = Modifier,
    members: Map<String, String>,
    cardColor: ComposeColor,
    onDeleteUserClick: (String) -> Unit,
    onInviteClick: () -> Unit,
    users: Map<String, CollaborativeTimetableMember> = mapOf(),
    isOwner: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Owners are listed first, followed by the other members
        val owners = members.keys.filter { members[it] == "owner" }
        val others = members.keys.filter { members[it] != "owner" }

        val membersKeysSorted = owners + others

        membersKeysSorted.forEachIndexed { index, member ->
            val email = users[member]?.email
            val displayName = users[member]?.displayName
            val memberRole = members[member]

            // Branches are tried in order, so index 0 always takes top corners, even when it is
            // also the last row. When isOwner is true the invite row below closes the group with
            // bottom corners, so no member row takes them.
            val position = when {
                index == 0 -> RectangleCornerRadii.topLarge()
                isOwner == false && index == members.keys.size - 1 -> RectangleCornerRadii.bottomLarge()
                else -> RectangleCornerRadii.small()
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 64.dp)
                    .cardCustomMaterialStyle(position, cardColor),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding before size puts 8dp outside a 36dp box, and the inner 5dp padding
                // leaves a 26dp icon.
                Image(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(36.dp)
                        .padding(5.dp),
                    imageVector = ImageVector.vectorResource(R.drawable.ic_account_circle),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant)
                )

                Column(
                    modifier = Modifier.weight(1f)
                        .padding(vertical = 16.dp)
                        .padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Email absence alone drives the loading state; the empty string is only a
                    // placeholder while the bar is visible.
                    LoadingTextContent(
                        text = email ?: "",
                        isLoading = email == null
                    )

                    // The display name line is added only once it is known, so the row grows from
                    // one line to two when the data arrives.
                    AnimatedVisibility(visible = displayName != null) {
                        Text(
                            text = displayName ?: "",
                            style = subtitleTextStyle()
                        )
                    }
                }

                // Owners cannot be removed, so the delete icon is shown only to an owner and never
                // on an owner's row.
                if (isOwner && memberRole != "owner") {
                    // Clip and clickable come before the 12dp padding, so the ripple fills the
                    // full 48dp circle while the icon itself is 24dp.
                    Image(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(48.dp)
                            .clip(CircleShape)
                            .clickable { onDeleteUserClick(member) }
                            .padding(12.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_delete_outline),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant)
                    )
                }

            }
        }

        // The invite row uses the surface colour instead of cardColor and always takes bottom
        // corners, ending the grouped card.
        if (isOwner) {
            Row(
                modifier = Modifier
                    .padding(top = 0.dp)
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 60.dp)
                    .cardCustomMaterialStyle(
                        RectangleCornerRadii.bottomLarge(),
                        MaterialTheme.colorScheme.surface
                    )
                    .clickable { onInviteClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(36.dp)
                        .padding(5.dp),
                    imageVector = ImageVector.vectorResource(R.drawable.ic_plus_circle),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )

                Text(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_title),
                    style = titleTextStyle().copy(color = MaterialTheme.colorScheme.primary)
                )
            }
        }
    }
}

@Composable
fun ShareView(
    onWhatsAppInvitationClick: () -> Unit,
    onSMSInvitationClick: () -> Unit,
    onEmailInvitationClick: () -> Unit,
    onChooserInvitationClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The four buttons form one grouped card: the first has top corners, the last bottom corners,
    // and the middle two use InvitationButton's default small radii.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        InvitationButton(
            text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_send_whatsapp),
            iconRes = R.drawable.ic_whatsapp,
            color = ComposeColor(Color.parseColor("#7ab871")),
            position = RectangleCornerRadii.topLarge(),
            onClick = onWhatsAppInvitationClick
        )

        InvitationButton(
            text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_send_sms),
            iconRes = R.drawable.ic_message_text,
            color = ComposeColor(Color.parseColor("#7ea8cd")),
            onClick = onSMSInvitationClick
        )

        InvitationButton(
            text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_send_email),
            iconRes = R.drawable.ic_email,
            color = ComposeColor(Color.parseColor("#5581b0")),
            onClick = onEmailInvitationClick
        )

        InvitationButton(
            text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_send_options),
            iconRes = R.drawable.ic_dots_horizontal_circle,
            color = ComposeColor(Color.parseColor("#48545a")),
            position = RectangleCornerRadii.bottomLarge(),
            onClick = onChooserInvitationClick
        )
    }
}

@Composable
fun InvitationButton(
    modifier: Modifier = Modifier,
    text: String,
    iconRes: Int,
    color: ComposeColor,
    textColor: ComposeColor = ComposeColor.Unspecified,
    position: RectangleCornerRadii = RectangleCornerRadii.small(),
    onClick: () -> Unit = {}
) {
    // The caller's modifier is applied first, then width, height, card style and click, so caller
    // padding sits outside the card.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 60.dp)
            .cardCustomMaterialStyle(position, color)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(36.dp)
                .padding(6.dp),
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(textColor.takeOrElse { LocalContentColor.current })
        )

        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
            text = text,
            style = titleTextStyle().copy(color = textColor)
        )
    }
}

/**
 * modifier has no default, so every caller must pass one; the large radii default suits a
 * standalone button.
 */
@Composable
fun DestructiveButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    position: RectangleCornerRadii = RectangleCornerRadii.large()
) {
    // Click handling comes before the 16dp horizontal padding, so the whole card, padding
    // included, is tappable.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 56.dp)
            .cardCustomMaterialStyle(position, MaterialTheme.colorScheme.error)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp)
    ) {
        // The extra 16dp end padding adds to the row's own padding, and the weighted text is
        // centred and cut to one ellipsised line.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .align(Alignment.CenterVertically),
            text = text,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = titleTextStyle().copy(color = MaterialTheme.colorScheme.onError)
        )
    }
}

@Composable
private fun LoadingTextContent(
    modifier: Modifier = Modifier,
    text: String,
    isLoading: Boolean
) {
    // The Box stacks the loading bar and the text in the same place, so switching isLoading
    // cross-fades one into the other without a layout jump.
    Box(
        modifier = modifier.padding(end = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the bar's visibility is tied to isLoading, and the bar fills the width so it spans
        // the row while the email is missing.
        AnimatedVisibility(
            visible = isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        // The text fades in when isLoading turns false and fills the width, so it stays
        // start-aligned instead of centred by the Box.
        AnimatedVisibility(
            visible = !isLoading,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                style = titleTextStyle()
            )
        }
    }
}
