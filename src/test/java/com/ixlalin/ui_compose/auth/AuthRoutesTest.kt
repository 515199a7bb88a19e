package com.ixlalin.ui_compose.auth

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import com.ixlalin.ComposeTree
import com.ixlalin.TestServer
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.entity.User
import homeui.HomeContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import settings.SettingsStore

/** The account screens as the home's navigation opens them, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AuthRoutesTest {

    private val server = TestServer.start()
    private val settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var nav: NavHostController
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
        setContent { HomeContent(this) { _, controller -> nav = controller!! } }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun loginRefusesAWrongPasswordThenKeepsTheUser() {
        open("login")
        type("E-mail", "sami@example.com")
        type("Password", "wrong-one")
        click("Log in")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "These credentials do not match our records." }
        assertEquals(0, settings.userId)

        type("Password", "secret1")
        click("Log in")
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        assertEquals(1, settings.userId)
        assertEquals(server.find("users", "id", 1)["token"], settings.getUser()!!.token)
        assertEquals("Jordan", settings.getUser()!!.country!!.en_name)
    }

    @Test
    fun anUnverifiedUserEntersTheCodeThenLogsIn() {
        open("login")
        type("E-mail", "mona@example.com")
        type("Password", "secret2")
        click("Log in")
        TestServer.await { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Enter the verification code") }
        click("Verify")
        assertTrue(texts().contains("Enter the code that was sent to you"))

        type("Verification code", "4821")
        click("Verify")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "Your account is verified, you can log in now." }
        click("Log in")
        TestServer.await { settings.userId == 2 }
    }

    @Test
    fun registerRefusesEmailsThatDoNotMatchThenStoresTheUser() {
        open("register")
        type("Name", "Lina Saleh")
        click("Sign up")
        TestServer.await { texts().contains("Qatar") }
        click("Qatar")
        assertTrue(texts().contains("+974"))
        type("Phone", "+97455500000")
        type("E-mail", "lina@example.com")
        type("Confirm e-mail", "lina@example.org")
        type("Password", "secret3")
        click("Sign up")
        assertTrue(texts().contains("The e-mails do not match"))
        assertNull(server.find("users", "email", "lina@example.com"))

        type("Confirm e-mail", "lina@example.com")
        click("Sign up")
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        assertEquals(3, settings.userId)
        val stored = server.find("users", "id", 3)
        assertEquals("secret3", stored["password"])
        assertEquals(6L, stored["country_id"])
        assertTrue(settings.isRememberMe())
    }

    @Test
    fun anAccountIsEditedReadBackAndDeleted() {
        server.find("users", "id", 1)["token"] = "token-1"
        settings.setUser(User(id = 1, name = "Sami Haddad", email = "sami@example.com", phone = "+962790000001",
            country = Country(4, "JO", "الأردن", "Jordan", "+962"), token = "token-1"))
        open("edit_account")
        TestServer.await { texts().contains("sami@example.com") }
        type("Name", "Sami H.")
        click("Change password")
        type("Password", "newpass1")
        click("Save")
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        assertEquals("Sami H.", settings.getUser()!!.name)
        assertEquals("Your account was updated", ShadowToast.getTextOfLatestToast())
        assertEquals("newpass1", server.find("users", "id", 1)["password"])

        open("edit_account")
        TestServer.await { texts().contains("Sami H.") }
        click("Delete account")
        TestServer.await { settings.userId == 0 }
        assertNull(server.find("users", "id", 1))
    }

    private fun open(route: String) {
        ShadowLooper.idleMainLooper()
        nav.navigate(route)
        ShadowLooper.idleMainLooper()
    }

    private fun nodes(): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        return ComposeTree.nodes(activity.window.decorView, true)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts() = nodes().flatMap { it.texts() }

    /** Types into the input labelled so. */
    private fun type(label: String, text: String) {
        val input = nodes().first { SemanticsActions.SetText in it.config && label in it.texts() }
        input.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    }

    private fun click(text: String) {
        val target = nodes().first { SemanticsActions.OnClick in it.config && text in it.texts() }
        target.config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
    }
}
