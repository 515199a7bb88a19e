package base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixlalin.App
import com.ixlalin.R
import com.ixlalin.data.model.general.response.GeneralResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import messages.UiMessage
import messages.showMessage
import settings.SettingsStore
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Base of the Compose screens' ViewModels: the loading flag and the messages that the screen
 * shows, and what happens to a failed coroutine or a refused request.
 */
open class BaseViewModel : ViewModel() {

    private val loadingState = MutableStateFlow(false)

    /** True while the screen's work runs. */
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * A buffered channel keeps messages sent while the screen isn't collecting, for example during
     * a rotation.
     */
    private val messages = Channel<UiMessage>(Channel.BUFFERED)

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    /** The messages for the screen to show. */
    fun messageChannel(): Channel<UiMessage> = messages

    fun appContext(): Context = App.instance

    /** Catches what a coroutine of this ViewModel throws: the loading ends and the error shows. */
    fun exceptionHandler(): CoroutineContext = CoroutineExceptionHandler { _, error ->
        Timber.e(error)
        // The loading indicator stops here, because a failed coroutine never reaches its own
        // hideLoading.
        hideLoading()
        // An error with no message of its own shows the generic error text.
        showMessage(messages, error.message ?: appContext().getString(R.string.error_message))
    }

    /** A refused request: its message shows; 402 (payment required) means the purchase is gone. */
    fun handleError(response: GeneralResponse?, preferences: SettingsStore) {
        // A null response shows the generic error and leaves the purchase flag as it was.
        if (response?.status == 402) preferences.isPurchased = false
        val message = response?.message
        // An empty server message counts as none.
        if (message.isNullOrEmpty()) showMessage(messages, R.string.error_message)
        else showMessage(messages, message)
    }
}
