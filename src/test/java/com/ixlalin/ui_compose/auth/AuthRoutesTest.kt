/*
 * Drives the login, verification, registration and edit-account routes of the home navigation
 * under Robolectric against the stub server, then checks what ends up in SettingsStore and in the
 * server's user rows. Each test hosts HomeContent in a bare ComponentActivity, whose callback
 * hands back the NavHostController so that open() can jump straight to a route. Rows are read and
 * changed through server.find, and the tests expect a new registration to get id 3 after users 1
 * and 2.
 */
package com.ixlalin.ui_compose.auth

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import com.ixlalin.TestServer
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.entity.User
import com.ixlalin.ui_compose.auth.edit_account.EditAccountViewModel
import homeui.AppServices
import homeui.ComposeScreen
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

    /**
     * JUnit makes a new instance for each test, so each test starts its own server here and stop()
     * ends it.
     */
    private val server = TestServer.start()
    /**
     * A userId of 0 means nobody is signed in, as the asserts after a refused login and after a
     * deletion show.
     */
    private val settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication())
    /**
     * Set by HomeContent's callback during composition; open() reads it, so it must not run before
     * setContent has composed.
     */
    private lateinit var nav: NavHostController
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup().apply {
        get().setContent { HomeContent(get()) { _, controller -> nav = controller!! } }
    }
    /**
     * Reads the semantics tree of this activity's decor view.
     */
    private val screen = ComposeScreen(controller.get())

    @After
    fun stop() {
        // The screen is closed before the server stops, so the destroyed activity's queued
        // main-thread work runs while the server still answers.
        ComposeScreen.close(controller)
        server.stop()
    }

    @Test
    fun loginRefusesAWrongPasswordThenKeepsTheUser() {
        // A wrong password must leave userId at 0 and show the server's refusal as a toast before
        // the right password is tried.
        open("login")
        screen.type("E-mail", "sami@example.com")
        screen.type("Password", "wrong-one")
        screen.click("Log in")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "These credentials do not match our records." }
        assertEquals(0, settings.userId)

        // Only the password is retyped; the e-mail field still holds the earlier text.
        screen.type("Password", "secret1")
        screen.click("Log in")
        // A successful login lands on the resumes route and stores user 1 with the token and
        // country the server sent.
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        assertEquals(1, settings.userId)
        assertEquals(server.find("users", "id", 1)["token"], settings.getUser()!!.token)
        assertEquals("Jordan", settings.getUser()!!.country!!.en_name)
    }

    @Test
    fun anUnverifiedUserEntersTheCodeThenLogsIn() {
        // User 2 is unverified: the login asks for a code, "Verify" opens the code screen, and
        // only after the code is accepted does a second login sign the user in.
        open("login")
        screen.type("E-mail", "mona@example.com")
        screen.type("Password", "secret2")
        screen.click("Log in")
        TestServer.await { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Enter the verification code") }
        screen.click("Verify")
        assertTrue(screen.texts().contains("Enter the code that was sent to you"))

        screen.type("Verification code", "4821")
        screen.click("Verify")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "Your account is verified, you can log in now." }
        // Nothing is retyped, so the login form must still hold the credentials for userId to
        // become 2.
        screen.click("Log in")
        TestServer.await { settings.userId == 2 }
    }

    @Test
    fun registerRefusesEmailsThatDoNotMatchThenStoresTheUser() {
        open("register")
        screen.type("Name", "Lina Saleh")
        // The test waits after this click for the country list before it can choose a country.
        screen.click("Sign up")
        TestServer.await { screen.texts().contains("Qatar") }
        screen.click("Qatar")
        // Choosing the country shows its dial code.
        assertTrue(screen.texts().contains("+974"))
        screen.type("Phone", "+97455500000")
        screen.type("E-mail", "lina@example.com")
        screen.type("Confirm e-mail", "lina@example.org")
        screen.type("Password", "secret3")
        // The mismatched confirmation is refused on the device: the error shows and no user row
        // with that e-mail reaches the server.
        screen.click("Sign up")
        assertTrue(screen.texts().contains("The e-mails do not match"))
        assertNull(server.find("users", "email", "lina@example.com"))

        screen.type("Confirm e-mail", "lina@example.com")
        screen.click("Sign up")
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        // The new user takes id 3, after the two users the server already holds.
        assertEquals(3, settings.userId)
        val stored = server.find("users", "id", 3)
        assertEquals("secret3", stored["password"])
        // The server stores country_id as a Long, so the expected value must be 6L for
        // assertEquals to match.
        assertEquals(6L, stored["country_id"])
        assertTrue(settings.isRememberMe())
    }

    @Test
    fun anAccountIsEditedReadBackAndDeleted() {
        // Signs in without the UI, with matching tokens on the server and in settings.
        signInSami()
        settings.saveFcmToken("push-1")
        open("edit_account")
        TestServer.await { screen.texts().contains("sami@example.com") }
        screen.type("Name", "Sami H.")
        screen.click("Change password")
        screen.type("Password", "newpass1")
        screen.click("Save")
        TestServer.await { nav.currentDestination!!.route == "resumes" }
        assertEquals("Sami H.", settings.getUser()!!.name)
        assertEquals("Your account was updated", ShadowToast.getTextOfLatestToast())
        assertEquals("newpass1", server.find("users", "id", 1)["password"])
        assertEquals("push-1", server.find("users", "id", 1)["fcm_token"])

        open("edit_account")
        TestServer.await { screen.texts().contains("Sami H.") }
        // The changed server token makes the stored token stale, so deletion is refused with
        // "Unauthenticated." and the user stays signed in; restoring it lets the second delete
        // clear userId and remove the row.
        server.find("users", "id", 1)["token"] = "token-2"
        screen.click("Delete account")
        TestServer.await { ShadowToast.getTextOfLatestToast() == "Unauthenticated." }
        assertEquals(1, settings.userId)
        server.find("users", "id", 1)["token"] = "token-1"
        screen.click("Delete account")
        TestServer.await { settings.userId == 0 }
        assertNull(server.find("users", "id", 1))
    }

    @Test
    fun savingTheAccountKeepsItWithTheFormsFields() {
        signInSami()
        // The view model is built directly on the same settings and loads the account itself, so
        // the test waits for the e-mail before editing.
        val vm = EditAccountViewModel(AppServices(RuntimeEnvironment.getApplication()).userService, settings)
        TestServer.await { vm.uiState.value.email.value == "sami@example.com" }
        vm.updateName("Sami H.")
        var saved = false
        // saveAccount reports its outcome through the callback, and await polls the flag until it
        // turns true.
        vm.saveAccount { saved = it }
        TestServer.await { saved }
        assertEquals("Sami H.", server.find("users", "id", 1)["name"])
        assertEquals("Sami H.", settings.getUser()!!.name)
    }

    private fun signInSami() {
        // The server token is set to the one given to the stored user, so the edit screen's
        // authorised calls are accepted.
        server.find("users", "id", 1)["token"] = "token-1"
        settings.setUser(User(id = 1, name = "Sami Haddad", email = "sami@example.com", phone = "+962790000001",
            country = Country(4, "JO", "الأردن", "Jordan", "+962"), token = "token-1"))
    }

    /**
     * The looper is idled before navigating so composition has set nav, and after it so the new
     * route is composed before the test reads it.
     */
    private fun open(route: String) {
        ShadowLooper.idleMainLooper()
        nav.navigate(route)
        ShadowLooper.idleMainLooper()
    }
}
