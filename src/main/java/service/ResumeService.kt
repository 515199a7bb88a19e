package service

import com.ixlalin.data.model.resume.response.TemplateResponse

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
}
