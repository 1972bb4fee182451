/*
 * Adds to c_2 an extension that ignores its receiver and returns g_2.m().
 */
package app.ext

import app.ext.c_2
import app.ext.g_2

fun c_2.obtainInstance(): g_2 =
    g_2.m()
