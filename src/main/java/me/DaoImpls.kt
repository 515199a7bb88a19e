package me

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixlalin.data.database.v2.tables.FileManager
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.database.v2.tables.UserResumes
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

// The DAO implementations that AppDatabaseV2_Impl creates, in the form Room generates them.

private fun SupportSQLiteProgram.bind(index: Int, value: Any?) {
    when (value) {
        null -> bindNull(index)
        is String -> bindString(index, value)
        is Float -> bindDouble(index, value.toDouble())
        is Boolean -> bindLong(index, if (value) 1 else 0)
        is Number -> bindLong(index, value.toLong())
    }
}

private fun Cursor.int(name: String): Int? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }
private fun Cursor.text(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }

/** Runs a query with ? arguments and maps each row. */
private fun <T> RoomDatabase.rows(sql: String, args: Array<Any?>, map: (Cursor) -> T): Callable<List<T>> {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { i, arg -> query.bind(i + 1, arg) }
    return Callable {
        val cursor = query(this, query, false, null)
        try {
            val list = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) list += map(cursor)
            list
        } finally {
            cursor.close()
        }
    }
}

private fun <T> RoomDatabase.insertAdapter(table: String, columns: String, values: (T) -> List<Any?>) =
    object : EntityInsertionAdapter<T>(this) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `$table` ($columns) VALUES (${columns.split(",").joinToString(",") { "?" }})"

        override fun bind(statement: SupportSQLiteStatement, entity: T) =
            values(entity).forEachIndexed { i, value -> statement.bind(i + 1, value) }
    }

private suspend fun <T> RoomDatabase.write(adapter: EntityInsertionAdapter<T>, item: T): Long =
    CoroutinesRoom.execute(this, true, Callable {
        beginTransaction()
        try {
            adapter.insertAndReturnId(item).also { setTransactionSuccessful() }
        } finally {
            endTransaction()
        }
    })

private suspend fun <T> RoomDatabase.read(rows: Callable<List<T>>): List<T> =
    CoroutinesRoom.execute(this, false, createCancellationSignal(), rows)

/** The first of the rows, read again whenever the table changes. */
private fun <T> RoomDatabase.observeFirst(table: String, rows: Callable<List<T>>): Flow<T?> =
    CoroutinesRoom.createFlow(this, false, arrayOf(table), Callable { rows.call().firstOrNull() })

class TemplateDaoImpl(private val db: RoomDatabase) : TemplateDao {
    private val insertion = db.insertAdapter<Templates>(
        "templates", "id,type,name,title,details,is_new,forms,languages,timestamp"
    ) { listOf(it.id, it.type, it.name, it.title, it.details, it.isNew, it.forms, it.languages, it.timestamp) }

    private fun map(c: Cursor) = Templates(
        c.int("id"), c.text("type")!!, c.text("name")!!, c.text("title")!!, c.text("details"),
        c.int("is_new")!!, c.text("forms"), c.text("languages"), c.getLong(c.getColumnIndexOrThrow("timestamp"))
    )

    private fun byId(id: Int) = db.rows("SELECT * FROM templates WHERE id = ?", arrayOf(id), ::map)

    override suspend fun insert(item: Templates) = db.write(insertion, item)
    override suspend fun getById(id: Int) = db.read(byId(id)).firstOrNull()
    override fun observe(id: Int): Flow<Templates?> = db.observeFirst("templates", byId(id))

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

class TemplateQuestionDaoImpl(private val db: RoomDatabase) : TemplateQuestionDao {
    private val insertion = db.insertAdapter<TemplateQuestions>(
        "template_questions", "id,template_id,language_id,language,sections,timestamp"
    ) { listOf(it.id, it.template_id, it.language_id, it.language, it.sections, it.timestamp) }

    override suspend fun insert(item: TemplateQuestions) = db.write(insertion, item)
    override suspend fun find(templateId: Int, languageId: Int) = db.read(
        db.rows("SELECT * FROM template_questions WHERE template_id = ? AND language_id = ?", arrayOf(templateId, languageId)) { c ->
            TemplateQuestions(
                c.int("id"), c.int("template_id")!!, c.int("language_id")!!, c.text("language"),
                c.text("sections"), c.getLong(c.getColumnIndexOrThrow("timestamp"))
            )
        }
    ).firstOrNull()

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

class UserResumeDaoImpl(private val db: RoomDatabase) : UserResumeDao {
    private val insertion = db.insertAdapter<UserResumes>(
        "user_resumes", "id,user_id,template_id,language_id,language,code,title,details,views,is_public,is_active"
    ) {
        listOf(it.id, it.user_id, it.template_id, it.language_id, it.language, it.code, it.title, it.details,
            it.views, it.is_public, it.is_active)
    }

    private fun map(c: Cursor) = UserResumes(
        c.int("id"), c.int("user_id"), c.int("template_id")!!, c.int("language_id")!!, c.text("language"),
        c.text("code"), c.text("title")!!, c.text("details"), c.int("views")!!, c.int("is_public")!!,
        c.int("is_active")!!
    )

    private fun byId(id: Int) = db.rows("SELECT * FROM user_resumes WHERE id = ?", arrayOf(id), ::map)

    override suspend fun insert(item: UserResumes) = db.write(insertion, item)
    override suspend fun findById(id: Int) = db.read(byId(id)).firstOrNull()
    override fun getUserResume(id: Int): Flow<UserResumes?> = db.observeFirst("user_resumes", byId(id))

    override fun search(query: String): Flow<List<UserResumes>> = CoroutinesRoom.createFlow(
        db, false, arrayOf("user_resumes"),
        db.rows("SELECT * FROM user_resumes WHERE title LIKE '%' || ? || '%' ORDER BY id DESC", arrayOf(query), ::map)
    )

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

class FileManagerDaoImpl(private val db: RoomDatabase) : FileManagerDao {
    private val insertion = db.insertAdapter<FileManager>(
        "file_managers", "id,user_id,user_resume_id,type,remote_url,local_url,width,height,is_upload"
    ) { listOf(it.id, it.user_id, it.user_resume_id, it.type, it.remote_url, it.local_url, it.width, it.height, it.is_upload) }

    override suspend fun insert(item: FileManager) = db.write(insertion, item)
    override suspend fun getAll() = db.read(db.rows("SELECT * FROM file_managers ORDER BY id DESC", arrayOf()) { c ->
        fun real(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getFloat(it) }
        FileManager(
            c.int("id"), c.int("user_id"), c.int("user_resume_id"), c.text("type")!!, c.text("remote_url"),
            c.text("local_url"), real("width"), real("height"), c.int("is_upload")?.let { it != 0 }
        )
    })

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
