package homeui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.ixlalin.ComposeTree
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
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup() }

    @After
    fun stop() {
        server.stop()
        BillingClient.setOwnedPurchases(emptyList())
    }

    private fun nodes(merged: Boolean): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        return ComposeTree.nodes(home.get().window.decorView, merged)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts() = nodes(false).flatMap { it.texts() }

    private fun node(text: String) = nodes(true).first { text in it.texts() }

    private fun click(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
    }

    private fun type(label: String, value: String) {
        node(label).config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    }

    @Test
    fun theLanguageChosenInSettingsIsKeptAndTheScreenShowsIt() {
        click("Settings")
        click("Language")
        click("العربية")
        assertEquals("ar", settings.language)
        assertTrue(texts().containsAll(listOf("الإعدادات", "اللغة")))
    }

    @Test
    fun aSupportMessageWithoutANameIsRefusedAndAFullOneReachesTheServer() {
        click("Settings")
        click("Support")
        TestServer.await { "feedback@mail.example" in texts() }
        type("E-mail", "sam@mail.example")
        type("Phone", "5550100")
        type("Message", "Export fails")
        click("Send")
        assertTrue("Enter your name" in texts())
        assertTrue(server.table("support").isEmpty())

        type("Name", "Sam")
        click("Send")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "Your message was sent, thank you" }
        assertEquals("Name: Sam\nEmail: sam@mail.example\nPhone: 5550100\nMessage: Export fails",
            server.table("support")[0]["message"])
        assertTrue("Language" in texts())
    }

    @Test
    fun aboutSavesTheServersProjectSettingsAndPublishesTheAdUnits() {
        click("Settings")
        click("About")
        TestServer.await { settings.adUnits.value != null }
        assertEquals("ca-app-pub-0000000000000000/1000000001", settings.adBannerKey)
        assertEquals("ca-app-pub-0000000000000000/1000000005", settings.adOpenKey)
        assertEquals("ca-app-pub-0000000000000000/1000000004", settings.adUnits.value!!.rewarded)
    }

    @Test
    fun theStoreAnswersUnpaidAndAPurchaseIsRefusedAsUnavailable() {
        home.get().onBackPressedDispatcher.onBackPressed()
        click("Buy")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "This product is not available" }
        assertFalse(settings.isPurchased)
        assertFalse("Premium is yours: no ads, every template." in texts())
    }

    @Test
    fun aPurchaseThatTheStoreHoldsShowsAsOwned() {
        BillingClient.setOwnedPurchases(listOf(Purchase(
            """{"productIds":["premium"],"purchaseState":1,"purchaseToken":"t1"}""", "signature")))
        home.get()
        ShadowLooper.idleMainLooper()
        settings.isPurchased = false
        home.get().onBackPressedDispatcher.onBackPressed()
        TestServer.await { "Premium is yours: no ads, every template." in texts() }
        assertTrue(settings.isPurchased)
    }
}
