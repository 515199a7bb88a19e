package premium

import android.content.Context
import de.AppConfig
import settings.SettingsStore

/** The app offers its premium purchase. */
fun isPurchaseAvailable(): Boolean = AppConfig.getInstance().purchase.isAvailable

/** Unlocks premium after the store reported the purchase. */
fun applyPurchase(context: Context) {
    // Saved to the preferences; isWatermarked reads its inverse, so cards drop the watermark.
    SettingsStore.getInstance(context).isPurchased = true
}
