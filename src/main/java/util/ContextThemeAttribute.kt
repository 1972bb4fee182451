package util

import android.content.Context
import app.livedata.combine.ThemeAttributes

/** The colour a theme attribute of this context resolves to. */
fun Context.getThemeAttribute(attr: Int): Int = ThemeAttributes.resolveThemeAttribute(this, attr)
