package me

import com.ixlalin.data.database.v2.tables.FileManager
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.database.v2.tables.UserResumes
import kotlinx.coroutines.flow.Flow

/** The CV templates (table templates). */
interface TemplateDao {
    suspend fun insert(item: Templates): Long
    suspend fun getById(id: Int): Templates?
    fun observe(id: Int): Flow<Templates?>
}

/** The questions of a template in one language (table template_questions). */
interface TemplateQuestionDao {
    suspend fun insert(item: TemplateQuestions): Long
    suspend fun find(templateId: Int, languageId: Int): TemplateQuestions?
}

/** The user's résumés (table user_resumes); insert replaces a row with the same id. */
interface UserResumeDao {
    suspend fun insert(item: UserResumes): Long
    suspend fun findById(id: Int): UserResumes?
    fun getUserResume(id: Int): Flow<UserResumes?>
    fun search(query: String): Flow<List<UserResumes>>
}

/** The user's uploaded files (table file_managers). */
interface FileManagerDao {
    suspend fun insert(item: FileManager): Long
    suspend fun getAll(): List<FileManager>
}
