package uistate

import android.net.Uri
import com.ixlalin.data.database.v2.tables.FileManager

/** The file manager: the user's files, and the picture chosen to upload with its local and uploaded addresses. */
data class FileUiState(
    val files: List<FileManager> = emptyList(),
    val image: Uri? = null,
    val localUrl: String? = null,
    val remoteUrl: String? = null
)
