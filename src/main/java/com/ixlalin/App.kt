package com.ixlalin

import android.app.Activity
import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import settings.SettingsStore

/**
 * The application: Fresco for the images from the server, and the full-screen ads. The ads are
 * started by the splash (ConfigInitializer) once the project config has set their units.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Fresco.initialize(this)
    }

    /** Loads and shows an interstitial; onDisplayed tells whether one was shown. */
    fun showInterstitialAd(activity: Activity, onDisplayed: (Boolean) -> Unit) {
        showFullScreenAd(activity, SettingsStore.getInstance(this).adInterstitialKey, onDisplayed)
    }

    internal fun showFullScreenAd(activity: Activity, unitId: String, onDisplayed: (Boolean) -> Unit) {
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(unitId)
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                ad.show()
                onDisplayed(true)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                onDisplayed(false)
            }
        })
        ad.loadAd(AdRequest.Builder().build())
    }

    companion object {
        /** The running application, for the helpers that are called without a context. */
        lateinit var instance: App
            private set
    }
}
