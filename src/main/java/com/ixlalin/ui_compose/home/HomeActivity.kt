/*
 * Hosts the Compose home screen and decides what a back press does: navigate up, show a one-time
 * offer screen, or show an interstitial ad. onCreate builds the UI, offers a purchase and requests
 * an ad. The redirected flag limits the offer to once per activity instance. The awaitingAd flag
 * marks whether the pending ad was requested by a back press.
 */
package com.ixlalin.ui_compose.home

import ads.showResumeAd
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.navigation.NavHostController
import base.handleBack
import base.setNavigationBar
import com.ixlalin.App
import homeui.HomeContent
import premium.applyPurchase
import premium.isPurchaseAvailable
import purchase.PurchaseDialog
import settings.SettingsStore
import theme.AppTheme
import timing.runAfter

class HomeActivity : BaseActivity() {

    private fun checkPurchase() {
        if (!isPurchaseAvailable()) {
            return
        }

        // The app-level and purchase-level start flags must both be on for the dialog to appear.
        if (!appConfig.showPurchaseOnStart || !appConfig.purchase.showOnStart) {
            return
        }
        PurchaseDialog.show(this, true) { isPurchased, _ ->
            if (isPurchased) {
                applyPurchase(this)
            }
        }
    }

    private fun navigate(navController: NavHostController?) {
        try {
            if (navController?.navigateUp() == true) {
                return
            }

            // This is reached only when there is no screen to go back to. An unpurchased user is
            // sent to the offer once, and every later back press shows an ad instead.
            if (!SettingsStore.getInstance(this).isPurchased && !redirected && isPurchaseAvailable()) {
                navController?.navigate(
                    HomeDestination.Offer.route,
                    navOptions = null,
                    navigatorExtras = null
                )

                redirected = true
            } else {
                showAd(true) {
                    // A back-triggered ad closes the screen whether or not it was displayed,
                    // because only awaitingAd is checked.
                    if (awaitingAd) {
                        closeScreen()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var redirected = false
    private var awaitingAd = false

    fun showAd(
        isTriggered: Boolean = false,
        onDisplayed: ((Boolean) -> Unit)
    ) {
        // Every call overwrites the flag, so the latest request decides whether a pending callback
        // closes the screen.
        awaitingAd = isTriggered

        (application as App).showInterstitialAd(
            this,
            onDisplayed
        )
    }

    override fun onCreate(
        state: Bundle?
    ) {
        super.onCreate(state)

        setContent {
            AppTheme {
                Surface {
                    HomeContent(this) { viewBottomBar, navController ->
                        setNavigationBar(
                            this,
                            viewBottomBar.color,
                            viewBottomBar.isLight
                        )

                        handleBack(this) {

                            navigate(navController)
                        }
                    }
                }
            }
        }

        checkPurchase()

        // If no ad was shown, try once more after five seconds.
        showAd(false) { isDisplayed ->
            if (!isDisplayed) {
                runAfter(5000L) {
                    // The retry has an empty callback, so a second miss is not retried.
                    showAd(false) {

                    }
                }
            }
        }
    }

    /**
     * This runs on every resume, including the first one right after onCreate.
     */
    override fun onResume() {
        super.onResume()

        (application as App).showResumeAd(
            this
        )
    }
}
