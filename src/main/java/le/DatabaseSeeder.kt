package le

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixlalin.R

/**
 * Puts the app's default CV templates into the Room database each time it opens; a template that
 * is already there (by id) is kept as it is, so the server's newer copy is not overwritten.
 */
class DatabaseSeeder(private val context: Context) {

    fun seed(db: SupportSQLiteDatabase) {
        val languages = """[{"id":1,"iso":"EN","name":"English","direction":"ltr"},""" +
                """{"id":2,"iso":"AR","name":"العربية","direction":"rtl"}]"""
        listOf(
            arrayOf<Any?>(1, "cv", "classic", context.getString(R.string.template_classic), 0, languages),
            arrayOf<Any?>(2, "cv", "modern", context.getString(R.string.template_modern), 1, languages)
        ).forEach {
            db.execSQL(
                "INSERT OR IGNORE INTO templates (id, type, name, title, is_new, languages, timestamp) " +
                        "VALUES (?, ?, ?, ?, ?, ?, 0)", it
            )
        }
    }
}
