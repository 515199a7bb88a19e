package base

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat

/** Hands the Back key of the activity to onBack. */
fun handleBack(activity: ComponentActivity, onBack: () -> Unit) {
    // The callback is enabled from the start and is tied to the activity's lifecycle, so it goes
    // away with the activity.
    activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBack()
    })
}

/** Colours the system navigation bar; isLight gives it dark buttons. */
fun setNavigationBar(activity: Activity, color: Int, isLight: Boolean) {
    activity.window.navigationBarColor = color
    // True gives dark buttons for a light bar.
    WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightNavigationBars = isLight
}
