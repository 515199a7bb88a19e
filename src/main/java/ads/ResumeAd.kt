package ads

import android.app.Activity
import com.ixlalin.App
import settings.SettingsStore

/** The ad shown when the app comes back to the front. */
fun App.showResumeAd(activity: Activity) {
    // Nothing waits on this ad, so whether it showed is ignored.
    showFullScreenAd(activity, SettingsStore.getInstance(this).adOpenKey) {}
}
