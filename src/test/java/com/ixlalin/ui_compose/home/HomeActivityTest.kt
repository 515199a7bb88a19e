/*
 * Launches HomeActivity and checks its first screen and back handling: the resumes route opens
 * with four bottom tabs, and a Premium AlertDialog is offered to an unpaid user. The first back
 * press goes to the Premium route, the second returns to Resumes, and only the third finishes the
 * activity.
 */
package com.ixlalin.ui_compose.home

import android.app.AlertDialog
import homeui.ComposeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * setup() runs the activity through resume, so the content and the dialog exist before any
     * test reads them.
     */
    private val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    private val activity = controller.get()
    private val screen = ComposeScreen(activity)

    @After
    fun close() = ComposeScreen.close(controller)

    @Test
    fun startsOnTheResumesRouteAndOffersPremiumToAnUnpaidUser() {
        val texts = screen.texts()
        assertEquals("Resumes", texts.first())
        // In tree order, the bottom bar's labels are the last four texts.
        assertEquals(listOf("Resumes", "Jobs", "Reports", "Settings"), texts.takeLast(4))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Premium", shadowOf(dialog).title)
    }

    @Test
    fun backGoesToTheOfferOnceThenHomeThenCloses() {
        val back = activity.onBackPressedDispatcher
        back.onBackPressed()
        assertEquals("Premium", screen.texts().first())
        back.onBackPressed()
        assertTrue(screen.texts().first() == "Resumes")
        assertFalse(activity.isFinishing)
        back.onBackPressed()
        // The finish happens only once the main thread's queued work has run.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    private fun shadowOf(dialog: AlertDialog) = org.robolectric.Shadows.shadowOf(dialog)
}
