package repository

import com.ixlalin.data.database.v2.AppDatabaseV2
import com.ixlalin.data.database.v2.tables.FileManager
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/** The Compose screens' way into the Room database (AppDatabaseV2). */
class DbV2Repo(private val database: AppDatabaseV2) {

    /**
     * Hands out the database for callers that need DAOs this class doesn't wrap.
     */
    fun database(): AppDatabaseV2 = database

    /** Stores a row of any of the four tables; a row with the id of a stored one replaces it. */
    suspend fun insert(item: Any): Long = when (item) {
        is UserResumes -> database.userResumeDao().insert(item)
        is Templates -> database.templateDao().insert(item)
        is TemplateQuestions -> database.templateQuestionDao().insert(item)
        is FileManager -> database.fileManagerDao().insert(item)
        else -> throw IllegalArgumentException("not a table row: $item")
    }

    /** The user's résumés whose title holds the query, newest first, again on every change. */
    fun search(query: String): Flow<List<UserResumes>> = database.userResumeDao().search(query)

    suspend fun getTemplates(id: Int): Templates? = database.templateDao().getById(id)

    /**
     * The row for this template in this language, or null when none is stored.
     */
    suspend fun getTemplateQuestions(templateId: Int, languageId: Int): TemplateQuestions? =
        database.templateQuestionDao().find(templateId, languageId)

    // The résumé screens' members.

    /** The stored row of the item's table with the item's id, or null when there is none. */
    suspend fun load(item: Any): Any? = when (item) {
        is UserResumes -> item.id?.let { database.userResumeDao().findById(it) }
        is Templates -> item.id?.let { database.templateDao().getById(it) }
        is TemplateQuestions -> getTemplateQuestions(item.template_id, item.language_id)
        else -> throw IllegalArgumentException("not a table row: $item")
    }

    /**
     * Stores a template that the server sent: its row (with its languages), and its sections and
     * questions in the given language, replacing what was stored for them; both dated now.
     */
    suspend fun saveTemplate(response: Template, languageId: Int) {
        // One timestamp for both rows, so they date the same fetch.
        val now = System.currentTimeMillis()
        insert(
            Templates(
                response.id, response.type, response.name, response.title, response.details, response.is_new,
                response.forms?.toString(), response.languages?.let { Json.encodeToString(it) }, now
            )
        )
        // Reusing the stored row's id makes the insert replace it, leaving one row per template
        // and language.
        insert(
            TemplateQuestions(
                getTemplateQuestions(response.id, languageId)?.id, response.id, languageId,
                response.language?.let { Json.encodeToString(it) }, response.sections?.let { Json.encodeToString(it) }, now
            )
        )
    }
}
