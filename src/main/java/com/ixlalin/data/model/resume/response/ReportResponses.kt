package com.ixlalin.data.model.resume.response

import android.util.Base64
import androidx.annotation.Keep
import com.ixlalin.data.model.general.entity.PaginateData
import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.resume.entity.ReportLanguage
import kotlinx.serialization.Serializable

/** The server's answer with a page of report languages: {"languages": paginator}. */
@Keep
@Serializable
data class ReportLanguagesResponse(val languages: PaginateData<ReportLanguage> = PaginateData()) : GeneralResponse()

/** The server's answer with a file that it made: {"data": the file's bytes in Base64}. */
@Keep
@Serializable
data class FileResponse(val data: String? = null) : GeneralResponse() {
    /**
     * Decoded anew on each read, so keep the array rather than reading this in a loop. A null data
     * gives an empty array; text that is not valid Base64 throws IllegalArgumentException.
     */
    val byteArray: ByteArray get() = Base64.decode(data.orEmpty(), Base64.DEFAULT)
}

/** The server's answer to an upload: {"data": the uploaded file's address}. */
@Keep
@Serializable
data class UploadResponse(val data: String? = null) : GeneralResponse()
