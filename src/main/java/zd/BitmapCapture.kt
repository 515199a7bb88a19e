package zd

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.core.view.drawToBitmap
import java.util.concurrent.FutureTask

/** A part of what a view shows, as a picture. */
object BitmapCapture {

    /** Draws the view (on the main thread, where views are drawn) and cuts out the bounds, in the view's pixels. */
    fun capture(view: View, bounds: Rect): Bitmap {
        val task = FutureTask {
            val whole = view.drawToBitmap()
            // The cut is kept inside the drawn bitmap, at least 1×1. For example, left 1050 and
            // width 100 on a 1080-wide view give a width of 30.
            val left = bounds.left.toInt().coerceIn(0, whole.width - 1)
            val top = bounds.top.toInt().coerceIn(0, whole.height - 1)
            Bitmap.createBitmap(
                whole, left, top,
                bounds.width.toInt().coerceIn(1, whole.width - left), bounds.height.toInt().coerceIn(1, whole.height - top)
            )
        }
        // On the main thread the task runs at once; posting it and then waiting would never
        // finish.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else view.post(task)
        // Off the main thread this blocks until the view's queue runs the task.
        return task.get()
    }
}
