/*
 * Extension on AppContextHolder returning Config's default instance, ignoring the receiver.
 */
@file:JvmName("Defaults")

package app.defaults

import appcontext.AppContextHolder
import config.Config

fun AppContextHolder.defaultFor(): Config {
    return Config.defaultInstance()
}
