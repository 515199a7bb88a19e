package com.ixlalin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.ixlalin.util.AppUtils
import settings.SettingsStore

/**
 * The application: Fresco for the images from the server, the screens' language, and the
 * full-screen ads. The ads are started by the splash (ConfigInitializer) once the project config
 * has set their units.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so every helper that reaches App.instance can use it from here on.
        instance = this
        // Fresco must be set up before any screen draws a server image.
        Fresco.initialize(this)
        // each screen in the stored language, set before it inflates its layout
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Runs from the activity's own onCreate, before that activity sets its layout.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                AppUtils.setLocale(activity.baseContext, SettingsStore.getInstance(activity).language)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Loads and shows an interstitial; onDisplayed tells whether one was shown. */
    fun showInterstitialAd(activity: Activity, onDisplayed: (Boolean) -> Unit) {
        showFullScreenAd(activity, SettingsStore.getInstance(this).adInterstitialKey, onDisplayed)
    }

    /**
     * Every call loads a new ad. It is shown as soon as it loads, so a slow load can appear late
     * on the screen.
     */
    internal fun showFullScreenAd(activity: Activity, unitId: String, onDisplayed: (Boolean) -> Unit) {
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(unitId)
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // onDisplayed(true) means the show was asked for, right after loading.
                ad.show()
                onDisplayed(true)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // A failed load shows nothing; the caller then goes on without the ad.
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
