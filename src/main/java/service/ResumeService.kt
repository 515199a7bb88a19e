package service

import android.net.Uri
import android.util.Base64
import com.ixlalin.App
import com.ixlalin.data.model.resume.entity.UserResume
import com.ixlalin.data.model.resume.request.UploadRequest
import com.ixlalin.data.model.resume.response.FileResponse
import com.ixlalin.data.model.resume.response.ReportLanguagesResponse
import com.ixlalin.data.model.resume.response.TemplateResponse
import com.ixlalin.data.model.resume.response.UploadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer

/** The server's endpoints for the résumé templates, report languages, exports and uploads. */
class ResumeService(private val client: ApiClient) {

    /**
     * A template with its languages, and its sections and questions in the language asked for;
     * variant, style and option are handed to the server as they are.
     */
    suspend fun fetchTemplate(id: Int, languageId: Int, variant: Int, style: Int, option: Int): TemplateResponse =
        client.get(
            "templates/$id",
            "language_id" to languageId, "variant" to variant, "style" to style, "option" to option
        )

    // The report screens' endpoints.

    /** A page of the report languages whose name or code holds the search text. */
    suspend fun reportLanguages(search: String, page: Int): ReportLanguagesResponse =
        client.get("report_languages", "search" to search, "page" to page)

    /** The résumé rendered by the server in one of its template's forms, as a file of the extension. */
    suspend fun fetchForm(
        id: Int, resumeId: Int, formId: Int, extension: String, lang: String, languageId: Int, option: Int, resume: UserResume
    ): FileResponse = client.send(
        "POST", "resumes/$id/forms/$formId", serializer<FileResponse>(),
        mapOf("resume_id" to resumeId, "extension" to extension, "lang" to lang, "language_id" to languageId, "option" to option),
        client.json.encodeToString(serializer<UserResume>(), resume)
    )

    /** Sends a picture of the device (a content or file address) to the server's folder; answers its address there. */
    suspend fun uploadImage(type: String, folder: String, file: Uri): UploadResponse {
        // The whole picture is read into memory on the IO dispatcher; an address the resolver
        // can't open throws.
        val bytes = withContext(Dispatchers.IO) { App.instance.contentResolver.openInputStream(file)!!.use { it.readBytes() } }
        // NO_WRAP keeps the Base64 on one line for the JSON; it grows the data by a third, so a 3
        // MB picture sends about 4 MB. The name falls back to "image" when the address has no last
        // segment.
        return client.post("upload", UploadRequest(type, folder, file.lastPathSegment ?: "image", Base64.encodeToString(bytes, Base64.NO_WRAP)))
    }
}
