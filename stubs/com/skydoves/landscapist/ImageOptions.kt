// Stands in for landscapist's ImageOptions (com.github.skydoves:landscapist, not served here):
// only the content scale the app sets.
package com.skydoves.landscapist

import androidx.compose.ui.layout.ContentScale

data class ImageOptions(val contentScale: ContentScale = ContentScale.Crop)
