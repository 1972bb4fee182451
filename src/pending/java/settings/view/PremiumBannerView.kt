/*
 * Draws a rounded promotional card with a white title, a slightly faded message and a full-width
 * white button. The button's label is cut out of the button instead of being painted onto it.
 * PremiumBannerView lays out the column and passes onClick unchanged to TryFreeButton, which only
 * it calls. The label is made in three steps: the string is measured, the button is drawn into its
 * own offscreen layer, and the text is then drawn over it with BlendMode.Clear, which makes the
 * covered pixels transparent.
 */
package settings.view

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import zalbevik.android.gradehelper.R
import ii.KumbhSans

@Composable
fun PremiumBannerView(modifier: Modifier, onClick: () -> Unit) {
    // A dark system theme uses primaryContainer and any other theme uses primary.
    val bannerBackground =
        if (isSystemInDarkTheme()) MaterialTheme.colorScheme.primaryContainer
        else MaterialTheme.colorScheme.primary
    Column(
        modifier = modifier
            .background(bannerBackground, RoundedCornerShape(24.dp))
            .padding(24.dp),
    ) {
        Text(
            text = stringResource(R.string.premium_banner_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = KumbhSans,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.premium_banner_message),
            modifier = Modifier.fillMaxWidth().alpha(0.9f),
            color = Color.White,
            fontSize = 16.sp,
            lineHeight = 21.sp,
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(Modifier.height(20.dp))

        TryFreeButton(onClick)
    }
}

/**
 * The label is not a child Text: it is drawn on top of the button and cleared out of the
 * offscreen layer, so the banner background shows through the letters.
 */
@Composable
private fun TryFreeButton(onClick: () -> Unit) {
    val textMeasurer = rememberTextMeasurer()
    val text = stringResource(R.string.billing_try_free)
    // Zero content padding and an empty content lambda leave the whole 48dp surface to the label
    // drawn below, so it is centred on the button's full size.
    Button(
        onClick = onClick,
        contentPadding = PaddingValues(0.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .graphicsLayer {
                // Offscreen compositing limits the Clear blend to this layer's own pixels; without
                // it, the blend would act on whatever is already drawn beneath the button.
                compositingStrategy = CompositingStrategy.Offscreen
            }
            .drawWithCache {
                onDrawWithContent {
                    // The measurement runs inside onDrawWithContent, so it is repeated on every
                    // draw instead of being cached by drawWithCache.
                    val textLayoutResult = textMeasurer.measure(
                        text = text,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = KumbhSans,
                        ),
                    )
                    // The button must be drawn first so that the clear pass has pixels to remove.
                    drawContent()
                    // This centres the label. For example, a 300px by 48px button with text 120px
                    // by 20px gives a top-left corner of (90, 14).
                    val topLeft = Offset(
                        x = (size.width - textLayoutResult.size.width) / 2f,
                        y = (size.height - textLayoutResult.size.height) / 2f,
                    )
                    // The text style sets no color, because only the glyph shapes matter here:
                    // Clear zeroes every pixel they cover, whatever color the text would have had.
                    drawText(
                        textLayoutResult = textLayoutResult,
                        topLeft = topLeft,
                        blendMode = BlendMode.Clear,
                    )
                }
            },
    ) {
    }
}
