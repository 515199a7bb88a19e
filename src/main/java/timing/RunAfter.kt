package timing

import android.os.Handler
import android.os.Looper

/** Runs the block on the main thread after the delay. */
fun runAfter(delayMs: Long, block: () -> Unit) {
    // Even when called on the main thread, the block is queued and never run inline.
    Handler(Looper.getMainLooper()).postDelayed(block, delayMs)
}
