// Stands in for landscapist-glide's GlideImage (com.github.skydoves:landscapist-glide, not served
// here): draws the drawable resource the model gives, scaled as the options say.
package com.skydoves.landscapist.glide

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.skydoves.landscapist.ImageOptions

@Composable
fun GlideImage(imageModel: () -> Any?, modifier: Modifier = Modifier, imageOptions: ImageOptions = ImageOptions()) {
    // Non-Int models, such as URLs, draw nothing here.
    val model = imageModel() as? Int ?: return
    Image(painterResource(model), contentDescription = null, modifier = modifier, contentScale = imageOptions.contentScale)
}
