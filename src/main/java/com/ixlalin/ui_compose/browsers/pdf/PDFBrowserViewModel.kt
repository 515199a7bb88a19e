/*
 * Renders every page of a PDF file to bitmaps off the main thread and publishes them through a
 * read-only state flow. openPdf stores the path in the shared state and then starts loadPages,
 * which reads that path back from the state, so the order of these two steps matters. The private
 * update helper applies copy-style changes atomically.
 */
package com.ixlalin.ui_compose.browsers.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import state.BrowserState
import messages.showMessage
import java.io.File

class PDFBrowserViewModel : BaseViewModel() {

    private val mutableState =
        MutableStateFlow(BrowserState())

    val uiState: StateFlow<BrowserState> =
        mutableState.asStateFlow()

    private fun update(block: BrowserState.() -> BrowserState) {

        mutableState.update(block)
    }

    private fun loadPages() {
        // Opening and rendering the file block, so the work runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {


            showLoading()

            try {

                val path =
                    uiState.value.path

                // With no path, nothing is rendered and the state is left as it was, but the
                // loading indicator is still shown and hidden.
                if (path != null) {

                    // The file, the renderer and each page are closed once read, also on a failure.
                    ParcelFileDescriptor.open(
                        File(path),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    ).use { descriptor -> PdfRenderer(descriptor).use { pdfRenderer ->

                        val pages =
                            mutableListOf<Bitmap>()

                        for (i in 0 until pdfRenderer.pageCount) {

                            pdfRenderer.openPage(i).use {

                                val bitmap = Bitmap.createBitmap(
                                    it.width,
                                    it.height,
                                    Bitmap.Config.ARGB_8888
                                )

                                it.render(
                                    bitmap,
                                    null,
                                    null,
                                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                                )

                                pages.add(bitmap)
                            }
                        }

                        // The state changes once, after all pages are rendered: a 3-page file
                        // yields indices 0 to 2, three bitmaps, and a pageCount and renderedCount
                        // of 3.
                        update {
                            copy(
                                pages = pages,
                                pageCount = pdfRenderer.pageCount,
                                renderedCount = pdfRenderer.pageCount
                            )
                        }
                    } }
                }
            } catch (e: Exception) {

                showMessage(messageChannel(), e.message.toString())

                e.printStackTrace()
            }

            // This sits after the try/catch, so loading ends after both success and a caught
            // failure.
            hideLoading()
        }
    }

    fun openPdf(path: String) {

        // Only the first path is accepted, and later calls are ignored even if they name another
        // file.
        if (uiState.value.path == null) {

            update {
                copy(path = path)
            }

            loadPages()
        }
    }
}
