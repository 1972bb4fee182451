// Stand-in for the app's AdMob manager around Google Mobile Ads (app-open and interstitial ads), not
// served here: the ad service shows no ad, so no AdListener callback ever fires.
package admob

import android.app.Activity
import ads.AdListener

class AdMobManager private constructor() {
    private var listener: AdListener? = null

    /** True once the app asked for an ad for a user who is not ad-free; no ad is shown either way. */
    var adRequested = false
        private set

    fun initialize() {}

    fun setAdListener(listener: AdListener?) {
        this.listener = listener
    }

    fun loadAppOpen(activity: Activity, isAppStarted: Boolean, isAdFree: Boolean) {
        if (!isAdFree) adRequested = true
    }

    fun load(activity: Activity, isAppStarted: Boolean, isAdFree: Boolean) {
        if (!isAdFree) adRequested = true
    }

    fun loadAfterClose(activity: Activity, isAdFree: Boolean) {
        if (!isAdFree) adRequested = true
    }

    fun release() {
        listener = null
    }

    companion object {
        private val instance = AdMobManager()

        @JvmStatic
        fun getInstance(): AdMobManager = instance
    }
}
