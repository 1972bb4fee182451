/*
 * Builds the cloud-sync settings screen as Compose extension functions on
 * CloudSyncPreferenceFragment, drawing sync, account and purchase state from the fragment's view
 * models. SyncSection turns those streams into state, works out whether the user is signed in, and
 * chooses the cards to show. An optional prompt card sends the user to account settings or an info
 * sheet. The sync toggle card takes its corner shape and enabled state from sign-in and premium
 * status, and the upload card appears only while sync is active. UploadToCloudSyncSection is a
 * tappable card that calls startCloudUpload, and the private linearGradient brush paints every
 * icon tile, changing with the dark theme.
 */
package settings.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cardstyle.RectangleCornerRadii as CardShape
import cardstyle.cardCustomMaterialStyle as cardBackground
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import settings.view2.CloudSyncPreferenceFragment
import theme.rippleColor

@Composable
fun CloudSyncPreferenceFragment.SyncSection(modifier: Modifier = Modifier) {
    // The false initial values apply before the flows emit. Until then sync counts as inactive and
    // disabled, so the switch starts unchecked and the upload section stays hidden.
    val isSyncActive by cloudSyncViewModel.isSyncActive.collectAsState(initial = false)
    val isSyncEnabled by cloudSyncViewModel.isSyncEnabled.collectAsState(initial = false)
    // The user stays null until the LiveData holds a value, so the first frame treats the user as
    // signed out and shows the sign-in prompt.
    val user by accountViewModel.user.observeAsState(null)
    // collectAsState without an initial value is the StateFlow overload, so it reads the flow's
    // current value right away. getInAppStatus is called again on every recomposition.
    val isPremium by settingsViewModel.getInAppStatus().collectAsState()

    // Only a non-null user counts as signed in. This flag and isPremium together decide the
    // prompt, the card shapes, the status text and whether the switch is enabled.
    val signedIn = user != null

    // Prompt card shown until the user is signed in and has premium
    if (!(signedIn && isPremium)) {
        // The prompt uses the top-rounded shape and the sync card below uses the bottom-rounded
        // shape, so with the 2dp spacer the two read as one split card.
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .cardBackground(CardShape.topLarge(), cardBackgroundColor())
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleColor),
                ) {
                    // Sign-in is checked first, so a signed-out user always goes to account
                    // settings whatever the premium value is.
                    if (!signedIn) {
                        openAccountSettings()
                    } else {
                        // let the activity show a bottom sheet if it implements ActionHost
                        (activity as? ActionHost)?.showInfoSheet()
                    }
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // The title is declared before the icon but is linked to icon.end, so layout goes by
            // these refs and not by declaration order.
            val (icon, title) = createRefs()

            Text(
                text = if (!signedIn) {
                    stringResource(id = R.string.preference_cloud_sync_sign_in)
                } else {
                    stringResource(id = R.string.preference_cloud_sync_get_premium)
                },
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    start.linkTo(icon.end, margin = 16.dp)
                    // fillToConstraints makes the text take the width between the icon's end plus
                    // 16dp and the parent's end, wrapping instead of overflowing.
                    width = Dimension.fillToConstraints
                },
                style = titleStyle,
            )
            Image(
                imageVector = ImageVector.vectorResource(
                    id = if (!signedIn) R.drawable.ic_account_outline else R.drawable.ic_star_outline,
                ),
                contentDescription = null,
                modifier = Modifier
                    .background(linearGradient, RoundedCornerShape(12.dp))
                    .constrainAs(icon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        width = Dimension.value(36.dp)
                        // The tile is fixed at 36dp and the 9dp padding is applied after it, so
                        // the glyph is drawn in 36 - 2×9 = 18dp on the gradient background.
                        height = Dimension.value(36.dp)
                    }
                    .padding(9.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
    }

    // When the prompt is hidden this card stands alone and gets all four corners rounded.
    // Otherwise it takes only the bottom corners to join the prompt above.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .cardBackground(
                if (signedIn && isPremium) CardShape.large() else CardShape.bottomLarge(),
                cardBackgroundColor(),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        val (title, status, icon, sync) = createRefs()

        Text(
            text = stringResource(id = R.string.billing_perk_cloud_sync_title),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top)
                end.linkTo(sync.start, margin = 16.dp)
                start.linkTo(icon.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            style = titleStyle,
        )
        Text(
            text = stringResource(
                id = when {
                    isSyncActive -> R.string.cloud_sync_active
                    !signedIn -> R.string.cloud_sync_not_logged_in
                    !isPremium -> R.string.preference_cloud_sync_premium_required
                    else -> R.string.cloud_sync_not_started
                },
            ),
            modifier = Modifier.constrainAs(status) {
                top.linkTo(title.bottom, margin = 2.dp)
                end.linkTo(sync.start, margin = 16.dp)
                start.linkTo(icon.end, margin = 16.dp)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            style = summaryStyle,
        )
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_cloud_sync_outline),
            contentDescription = null,
            modifier = Modifier
                .background(linearGradient, RoundedCornerShape(12.dp))
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    width = Dimension.value(36.dp)
                    height = Dimension.value(36.dp)
                }
                .padding(9.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        // The switch keeps no state of its own. It shows isSyncEnabled and passes each toggle to
        // setSyncEnabled, so it only moves once that flow emits the new value.
        Switch(
            checked = isSyncEnabled,
            onCheckedChange = { checked -> setSyncEnabled(checked) },
            modifier = Modifier.constrainAs(sync) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            enabled = signedIn && isPremium,
        )

        // The packed chain keeps title and status together and centres the pair vertically.
        // Status's own bottom link alone would pin it to the card's bottom.
        createVerticalChain(title, status, chainStyle = ChainStyle.Packed)
    }

    // The caller's modifier is applied again here and to each card, so anything the caller passes
    // affects every top-level element of the section.
    Text(
        text = stringResource(id = R.string.preference_cloud_sync_description),
        modifier = modifier
            .padding(horizontal = 8.dp)
            .padding(top = 12.dp),
        style = summaryStyle,
    )

    Spacer(modifier = Modifier.height(36.dp))

    // The upload card fades in and out over 300ms whenever isSyncActive changes. It is composed
    // only while visible or still animating out.
    AnimatedVisibility(
        visible = isSyncActive,
        enter = fadeIn(animationSpec = tween(durationMillis = 300)),
        exit = fadeOut(animationSpec = tween(durationMillis = 300)),
    ) {
        UploadToCloudSyncSection(modifier = modifier)
    }
}

@Composable
fun CloudSyncPreferenceFragment.UploadToCloudSyncSection(modifier: Modifier = Modifier) {
    // The Column stacks the card and its description text, because the caller's own layout is not
    // assumed to stack them.
    Column {
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .cardBackground(CardShape.large(), cardBackgroundColor())
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleColor),
                ) {
                    // Each tap calls startCloudUpload directly. No state in this function limits
                    // or tracks repeated taps.
                    startCloudUpload()
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            val (icon, title) = createRefs()

            Text(
                text = stringResource(id = R.string.preference_cloud_sync_upload_title),
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    start.linkTo(icon.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
                style = titleStyle,
            )
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_up_bold_circle_outline),
                contentDescription = null,
                modifier = Modifier
                    .background(linearGradient, RoundedCornerShape(12.dp))
                    .constrainAs(icon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        width = Dimension.value(36.dp)
                        height = Dimension.value(36.dp)
                    }
                    .padding(9.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
        Text(
            text = stringResource(id = R.string.preference_cloud_sync_upload_description),
            modifier = modifier
                .padding(horizontal = 8.dp)
                .padding(top = 12.dp),
            style = summaryStyle,
        )
    }
}

/**
 * The getter is composable because it reads the theme and dark-mode setting. A new brush is built
 * on every read, so it follows theme changes.
 */
private val linearGradient: Brush
    @Composable
    get() = if (isSystemInDarkTheme()) {
        Brush.verticalGradient(
            listOf(
                MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                lerp(MaterialTheme.colorScheme.primary, Color.Black, 0.5f).copy(alpha = 0.25f),
            ),
        )
    } else {
        Brush.verticalGradient(
            listOf(
                lerp(MaterialTheme.colorScheme.primary, Color.White, 0.5f).copy(alpha = 0.25f),
                MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
            ),
        )
    }
