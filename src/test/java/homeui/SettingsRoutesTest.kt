/*
 * Opens HomeActivity under Robolectric and checks the settings, support, about and store screens
 * against a TestServer, the SettingsStore and BillingClient. The activity is built lazily, on the
 * first use of home or screen, so a test can set owned purchases before it opens. stop() closes
 * the activity only if it was built. Owned purchases live in a static list in BillingClient, so
 * stop() also empties them for the tests that follow.
 */
package homeui

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.ixlalin.TestServer
import com.ixlalin.ui_compose.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {

    private val server = TestServer.start()
    private val settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication())
    /**
     * The lazy delegate is kept as its own field so stop() can ask isInitialized() without
     * building the activity.
     */
    private val opened = lazy { Robolectric.buildActivity(HomeActivity::class.java).setup() }
    private val home by opened
    private val screen = ComposeScreen { home.get().window.decorView }

    @After
    fun stop() {
        if (opened.isInitialized()) ComposeScreen.close(home)
        server.stop()
        BillingClient.setOwnedPurchases(emptyList())
    }

    @Test
    fun theLanguageChosenInSettingsIsKeptAndTheScreenShowsIt() {
        screen.click("Settings")
        screen.click("Language")
        screen.click("العربية")
        // The choice is saved in settings as the code ar, and the same screen then shows its
        // labels in Arabic.
        assertEquals("ar", settings.language)
        assertTrue(screen.texts().containsAll(listOf("الإعدادات", "اللغة", "الإصدار 2.15")))
    }

    @Test
    fun theJobsTabFollowsTheChoiceInSettingsAtOnce() {
        screen.click("Settings")
        screen.click("Hide jobs")
        // The tab must disappear without leaving settings or restarting the activity.
        screen.await { "Jobs" !in screen.texts() }
        screen.click("Show jobs")
        screen.waitFor("Jobs")
    }

    @Test
    fun aSupportMessageWithoutANameIsRefusedAndAFullOneReachesTheServer() {
        screen.click("Settings")
        screen.click("Support")
        TestServer.await { "feedback@mail.example" in screen.texts() }
        screen.type("E-mail", "sam@mail.example")
        screen.type("Phone", "5550100")
        screen.type("Message", "Export fails")
        screen.click("Send")
        // Without a name the form shows an error, and nothing reaches the support table on the
        // server.
        assertTrue("Enter your name" in screen.texts())
        assertTrue(server.table("support").isEmpty())

        screen.type("Name", "Sam")
        screen.click("Send")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "Your message was sent, thank you" }
        // The server gets the four fields as one message, one "Label: value" line each, in the
        // order Name, Email, Phone, Message.
        assertEquals("Name: Sam\nEmail: sam@mail.example\nPhone: 5550100\nMessage: Export fails",
            server.table("support")[0]["message"])
        assertEquals(0L, server.table("support")[0]["type"])
        assertTrue("Language" in screen.texts())
    }

    @Test
    fun aboutSavesTheServersProjectSettingsAndPublishesTheAdUnits() {
        screen.click("Settings")
        screen.click("About")
        // Waits until adUnits is published; the saved keys must then match the units that the
        // server sent.
        TestServer.await { settings.adUnits.value != null }
        assertEquals("ca-app-pub-0000000000000000/1000000001", settings.adBannerKey)
        assertEquals("ca-app-pub-0000000000000000/1000000005", settings.adOpenKey)
        assertEquals("ca-app-pub-0000000000000000/1000000004", settings.adUnits.value!!.rewarded)
    }

    @Test
    fun theStoreAnswersUnpaidAndAPurchaseIsRefusedAsUnavailable() {
        // Back from the start screen leads to the store. BillingClient answers every purchase with
        // ITEM_UNAVAILABLE and posts that answer to the listener, which produces the toast.
        home.get().onBackPressedDispatcher.onBackPressed()
        screen.click("Buy")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "This product is not available" }
        assertFalse(settings.isPurchased)
        assertFalse("Premium is yours: no ads, every template." in screen.texts())
    }

    @Test
    fun aPurchaseThatTheStoreHoldsShowsAsOwned() {
        // With no productType in the JSON the purchase counts as inapp, so the inapp query finds
        // it, and purchaseState 1 is PURCHASED.
        BillingClient.setOwnedPurchases(listOf(Purchase(
            """{"productIds":["premium"],"purchaseState":1,"purchaseToken":"t1"}""", "signature")))
        home.get()
        // Runs the billing callbacks posted to the main looper. isPurchased is then cleared, so
        // its final true must come from the store screen opened afterwards.
        ShadowLooper.idleMainLooper()
        settings.isPurchased = false
        home.get().onBackPressedDispatcher.onBackPressed()
        TestServer.await { "Premium is yours: no ads, every template." in screen.texts() }
        assertTrue(settings.isPurchased)
    }
}
