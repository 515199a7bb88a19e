/*
 * Checks BaseViewModel.handleError against the shared settings store. A 404 with a message leaves
 * the purchase flag set, and a 402 clears it. Each call queues one message on the view model's
 * channel, and the messages come back in the order the errors were handled.
 */
package base

import com.ixlalin.data.model.general.response.GeneralResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    private val settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun aRefusalShowsItsMessageAndPaymentRequiredEndsThePurchase() {
        // An empty subclass is enough, since only the inherited handleError and message channel
        // are used.
        val viewModel = object : BaseViewModel() {}
        // The flag is set first, so the 404 call can be seen to leave it and the 402 call has
        // something to clear.
        settings.isPurchased = true
        viewModel.handleError(GeneralResponse(404, "no such project"), settings)
        assertTrue(settings.isPurchased)
        viewModel.handleError(GeneralResponse(402, null), settings)
        assertFalse(settings.isPurchased)

        val context = RuntimeEnvironment.getApplication()
        assertEquals("no such project", viewModel.messageChannel().tryReceive().getOrThrow().text(context))
        // The 402 carries no text, so its message is the generic one.
        assertEquals("Something went wrong, try again", viewModel.messageChannel().tryReceive().getOrThrow().text(context))
    }
}
