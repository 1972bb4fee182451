/*
 * Supplies the text pieces for settings screens: an uppercased section header, a section footer of
 * full-width tertiary text with a small gap above it, and four text styles. SectionHeader gets its
 * look from headerTextStyle. footerTextStyle is secondaryTextStyle with a taller line height. The
 * styles are marked @Composable, so they can only be called during composition.
 */
package settings.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ii.KumbhSans
import ii.textColorPrimary
import ii.textColorSecondary
import ii.textColorTertiary

@Composable
fun SectionHeader(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null) {
    // The caller's modifier comes first and the two paddings are added inside it: 8dp on the left
    // and right, and 8dp below the text.
    Text(
        text = text.uppercase(),
        modifier = modifier
            .padding(horizontal = 8.dp)
            .padding(bottom = 8.dp),
        textAlign = textAlign,
        style = headerTextStyle(),
    )
}

@Composable
fun SectionFooter(modifier: Modifier = Modifier, text: String) {
    // The same modifier goes to both the Spacer and the Text, so whatever the caller sets on it
    // applies to each of them.
    Spacer(modifier.height(8.dp))
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
        style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp, fontSize = 14.5.sp),
        color = textColorTertiary,
    )
}

@Composable
fun primaryTextStyle(): TextStyle =
    TextStyle(
        fontFamily = KumbhSans,
        color = textColorPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )

@Composable
fun secondaryTextStyle(): TextStyle {
    return MaterialTheme.typography.bodyMedium
        .copy(color = textColorSecondary)
}

@Composable
fun headerTextStyle(): TextStyle {
    return TextStyle(
        fontFamily = KumbhSans,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = textColorSecondary,
        letterSpacing = 0.5.sp,
    )
}

@Composable
fun footerTextStyle(): TextStyle {
    // Keeps bodyMedium's font and the secondary color, and changes only the line height, to 20sp.
    return secondaryTextStyle().copy(lineHeight = 20.sp)
}
