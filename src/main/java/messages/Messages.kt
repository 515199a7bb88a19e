package messages

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import kotlinx.coroutines.channels.SendChannel

/** A message for a screen to show: a string resource, or a text. */
data class UiMessage(@StringRes val res: Int = 0, val text: String? = null) {
    /**
     * The text wins when set; otherwise res must name a string.
     */
    fun text(context: Context): String = text ?: context.getString(res)
}

/** Hands a message to the screen that reads the channel. */
fun showMessage(channel: SendChannel<UiMessage>, @StringRes res: Int) {
    // trySend never suspends, so a full or closed channel drops the message.
    channel.trySend(UiMessage(res = res))
}

fun showMessage(channel: SendChannel<UiMessage>, text: String) {
    channel.trySend(UiMessage(text = text))
}

/** Shows a text as a toast; may be called from any thread. */
fun showText(context: Context, text: String) {
    // Toasts must be shown on the main thread, hence the post.
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_LONG).show() }
}

fun showResource(context: Context, @StringRes res: Int) {
    showText(context, context.getString(res))
}
