/*
 * Builds the account sign-in screen as Compose extensions on AccountActivity and picks its layout
 * from the window size classes. SignInView sends medium and expanded widths to a two-pane layout,
 * with the image in the left half and the text and buttons in the right half. Every other width
 * gets a single-pane layout, with the image above a horizontal guideline and the text and buttons
 * below it. Both layouts push their content down by the activity's toolbar height plus status bar
 * size plus 8 dp. Both route the two button clicks to onPrimaryActionClick and
 * onSecondaryActionClick.
 */
package settings.view

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.settings.AccountActivity
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage as ImageLoadBridge
import util.getThemeAttribute as resolveThemeAttribute
import windowsize.WindowSizeClass as SizeClass

/**
 * Chooses the layout by width alone; the height size class only matters in the single-pane path,
 * so it is passed on there.
 */
@Composable
fun AccountActivity.SignInView() {
    when (widthSizeClass) {
        SizeClass.MEDIUM,
        SizeClass.EXPANDED -> TwoPaneSignInView()
        else -> SinglePaneSignInView(heightSizeClass)
    }
}

@Composable
fun AccountActivity.SinglePaneSignInView(heightSizeClass: SizeClass) {
    // This local shadows the activity's toolbarHeight property, so the right side reads the
    // activity value through this. For example, a 56 dp toolbar and a 24 dp status bar give 88 dp
    // of top padding.
    val toolbarHeight = this.toolbarHeight + statusBarSize + 8.dp

    // Modifiers apply outside-in, so the horizontal navigation-bar insets and the extra 32 dp add
    // up on each side, all inside the top offset.
    ConstraintLayout(
        modifier = Modifier
            .padding(top = toolbarHeight)
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal))
            .padding(horizontal = 32.dp),
    ) {
        // The content block is placed in every height class, but the image is only placed when the
        // height is not compact.
        val (image, content) = createRefs()
        // The image takes the upper half unless the height is compact
        val guideline = createGuidelineFromTop(
            when (heightSizeClass) {
                // A fraction of 0 puts the guideline on the top edge, so the text block gets the
                // full height; 0.5 splits the height evenly between the image and the text.
                SizeClass.COMPACT -> 0f
                else -> 0.5f
            }
        )

        // Skipped on compact height, where the guideline at 0 would leave the image no room.
        if (heightSizeClass != SizeClass.COMPACT) {
            ImageLoadBridge(
                imageModel = { R.drawable.ic_achievement },
                modifier = Modifier
                    .constrainAs(image) {
                        top.linkTo(parent.top, 16.dp)
                        start.linkTo(parent.start, 16.dp)
                        end.linkTo(parent.end, 16.dp)
                        // With both dimensions filling their constraints, the image box runs from
                        // 16 dp below the top to 24 dp above the guideline. The 16 dp bottom
                        // padding shrinks it further, and ContentScale.Fit keeps the drawable's
                        // aspect ratio inside that box.
                        bottom.linkTo(guideline, 24.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .padding(bottom = 16.dp),
                imageOptions = ImageOptions(contentScale = ContentScale.Fit),
            )
        }

        ConstraintLayout(
            modifier = Modifier
                .scrollable(rememberScrollState(), Orientation.Vertical)
                .constrainAs(content) {
                    // The text block fills the space between the guideline and the parent bottom,
                    // so its height follows the guideline fraction chosen above.
                    top.linkTo(guideline)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
        ) {
            // These refs are listed top to bottom in the same order the vertical chain below
            // stacks them.
            val (title, subtitle, primaryButton, secondaryButton) = createRefs()
            val context = LocalContext.current

            Text(
                text = stringResource(R.string.setup_fork_title),
                modifier = Modifier
                    .constrainAs(title) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .padding(bottom = 16.dp),
                color = Color(context.resolveThemeAttribute(R.attr.colorTextPrimary)),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(R.string.account_sign_in_subtitle),
                modifier = Modifier
                    .constrainAs(subtitle) {
                        top.linkTo(title.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .padding(bottom = 48.dp),
                color = Color(context.resolveThemeAttribute(R.attr.colorTextSecondary)),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Its vertical links to the subtitle and the parent bottom are taken over by the
            // vertical chain. Its 8 dp bottom padding is the gap to the second button.
            GoogleSignInButton(
                { onPrimaryActionClick() },
                Modifier
                    .constrainAs(primaryButton) {
                        top.linkTo(subtitle.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .padding(bottom = 8.dp),
            )
            // The 32 dp bottom padding leaves space under the last chain element inside the text
            // block.
            AppleSignInButton(
                { onSecondaryActionClick() },
                Modifier
                    .constrainAs(secondaryButton) {
                        top.linkTo(subtitle.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .padding(bottom = 32.dp),
            )
            // A packed chain keeps the four elements together and moves them as one group. A bias
            // of 0 pins the group to the top of the text block, just under the image. With compact
            // height the block spans the full height, and 0.5 centres the group vertically.
            createVerticalChain(
                title, subtitle, primaryButton, secondaryButton,
                chainStyle = ChainStyle.Packed(
                    when (heightSizeClass) {
                        SizeClass.COMPACT -> 0.5f
                        else -> 0f
                    }
                ),
            )
        }
    }
}

@Composable
fun AccountActivity.TwoPaneSignInView() {
    // Unlike the single-pane layout, this one applies no navigation-bar inset padding, and the
    // scroll state attaches to the outer layout.
    ConstraintLayout(
        modifier = Modifier
            .padding(top = toolbarHeight + statusBarSize + 8.dp)
            .fillMaxSize()
            .padding(horizontal = 32.dp)
            .scrollable(rememberScrollState(), Orientation.Vertical),
    ) {
        val (image, title, subtitle, primaryButton, secondaryButton) = createRefs()
        // Splits the layout into the image pane and the text pane
        val guideline = createGuidelineFromStart(0.5f)
        val context = LocalContext.current

        // Shown in every height class here, unlike the single-pane image.
        ImageLoadBridge(
            imageModel = { R.drawable.ic_achievement },
            modifier = Modifier
                .heightIn(max = Dp.Infinity)
                .constrainAs(image) {
                    top.linkTo(parent.top, 0.dp)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom, 24.dp)
                    end.linkTo(guideline, 16.dp)
                    // A fixed 240 dp width between the parent start and 16 dp before the guideline
                    // centres the image in the left half. This uses the default bias, and the
                    // height fills from the top to 24 dp above the bottom.
                    width = Dimension.value(240.dp)
                    height = Dimension.fillToConstraints
                },
            imageOptions = ImageOptions(contentScale = ContentScale.Fit),
        )

        Text(
            text = stringResource(R.string.setup_fork_title),
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(guideline)
                    end.linkTo(parent.end, 16.dp)
                    // A fixed 320 dp width is centred between the guideline and 16 dp before the
                    // parent end. The subtitle and both buttons link their start and end to the
                    // title, so the whole column shares this width and position.
                    width = Dimension.value(320.dp)
                }
                .padding(bottom = 16.dp),
            color = Color(context.resolveThemeAttribute(R.attr.colorTextPrimary)),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = stringResource(R.string.account_sign_in_subtitle),
            modifier = Modifier
                .constrainAs(subtitle) {
                    // The horizontal links follow the title, so wrapping text in the subtitle
                    // stays within the 320 dp column.
                    top.linkTo(title.bottom, 16.dp)
                    start.linkTo(title.start)
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = 48.dp),
            color = Color(context.resolveThemeAttribute(R.attr.colorTextSecondary)),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.bodyLarge,
        )
        GoogleSignInButton(
            { onPrimaryActionClick() },
            Modifier
                .constrainAs(primaryButton) {
                    // Both buttons link their bottoms to the parent, but their vertical position
                    // comes from the chain below.
                    bottom.linkTo(parent.bottom, 32.dp)
                    start.linkTo(title.start)
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = 8.dp),
        )
        AppleSignInButton(
            { onSecondaryActionClick() },
            Modifier
                .constrainAs(secondaryButton) {
                    bottom.linkTo(parent.bottom, 32.dp)
                    start.linkTo(title.start)
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = 32.dp),
        )
        // Packed with the default bias, which centres the title, subtitle and both buttons as one
        // group vertically in the right pane.
        createVerticalChain(
            title, subtitle, primaryButton, secondaryButton,
            chainStyle = ChainStyle.Packed,
        )
    }
}
