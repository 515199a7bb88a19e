package state

import android.graphics.Bitmap

/** The PDF browser: the file, its pages drawn, their count and how many are drawn. */
data class BrowserState(
    val path: String? = null,
    val pages: List<Bitmap> = emptyList(),
    val pageCount: Int = 0,
    val renderedCount: Int = 0
)
