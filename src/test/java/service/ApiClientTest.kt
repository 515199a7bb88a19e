package service

import base.BaseViewModel
import com.ixlalin.TestServer
import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.general.response.isSuccess
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    private val server = TestServer.start()
    private val settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication())
    private val client = ApiClient(settings)

    @After
    fun stop() = server.stop()

    @Test
    fun readsTheServersAnswersAndItsRefusals() = runBlocking {
        assertTrue(client.get<GeneralResponse>("projects/8").isSuccess())

        val refused = client.get<GeneralResponse>("projects/99")
        assertFalse(refused.isSuccess())
        assertEquals(404, refused.status)
        assertEquals("no such project", refused.message)
    }

    @Test
    fun aRefusalShowsItsMessageAndPaymentRequiredEndsThePurchase() {
        val viewModel = object : BaseViewModel() {}
        settings.isPurchased = true
        viewModel.handleError(GeneralResponse(404, "no such project"), settings)
        assertTrue(settings.isPurchased)
        viewModel.handleError(GeneralResponse(402, null), settings)
        assertFalse(settings.isPurchased)

        val context = RuntimeEnvironment.getApplication()
        assertEquals("no such project", viewModel.messageChannel().tryReceive().getOrThrow().text(context))
        assertEquals("Something went wrong, try again", viewModel.messageChannel().tryReceive().getOrThrow().text(context))
    }
}
