package repository

import com.ixlalin.data.database.v2.AppDatabaseV2
import com.ixlalin.data.database.v2.tables.FileManager
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.database.v2.tables.UserResumes
import kotlinx.coroutines.flow.Flow

/** The Compose screens' way into the Room database (AppDatabaseV2). */
class DbV2Repo(private val database: AppDatabaseV2) {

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

    suspend fun getTemplateQuestions(templateId: Int, languageId: Int): TemplateQuestions? =
        database.templateQuestionDao().find(templateId, languageId)
}
