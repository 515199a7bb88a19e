/*
 * Maps a report language between Parcel, kotlinx serialization and a database row: toContentValues
 * writes its columns and fromCursor reads them back, storing fields as JSON text and is_active
 * under the "status" column. The file-level serializer lets the ReportStrings property be
 * serialized.
 */
@file:UseSerializers(ReportStringsSerializer::class)

package com.ixlalin.data.model.resume.entity

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcelable
import com.ixlalin.core.models.ReportStrings
import com.ixlalin.core.models.ReportStringsSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import org.json.JSONObject

@Serializable
@Parcelize
data class ReportLanguage(
    var id: Int = 0,
    var user_id: Int = 0,
    var icon: String = "EN",
    var name: String = "English",
    var direction: String = "LTR",
    var fields: ReportStrings = ReportStrings(),
    var is_active: Int = 0,
    var isSavedToDB:Boolean = false
) : Parcelable {

    /**
     * Ignores the receiver's own values and builds a new instance; isSavedToDB is not read from
     * the cursor, so it stays false.
     */
    fun fromCursor(cursor: Cursor): ReportLanguage {
        try {
            return ReportLanguage(
                id = cursor.getInt(cursor.getColumnIndex("id")),
                user_id = cursor.getInt(cursor.getColumnIndex("user_id")),
                icon = cursor.getString(cursor.getColumnIndex("icon")),
                name = cursor.getString(cursor.getColumnIndex("name")),
                direction = cursor.getString(cursor.getColumnIndex("direction")),
                fields = ReportStrings.fromJson(JSONObject(cursor.getString(cursor.getColumnIndex("fields")))),
                is_active = cursor.getInt(cursor.getColumnIndex("status")),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure while reading, such as invalid JSON in fields, yields a default English LTR
        // language with id 0 rather than an exception.
        return ReportLanguage()
    }

    /**
     * Returns null if building the values throws, so callers must handle null; isSavedToDB is
     * never written.
     */
    fun toContentValues(): ContentValues? {
        return try {
            ContentValues().apply {
                put("id", id)
                put("user_id", user_id)
                put("icon", icon)
                put("name", name)
                put("direction", direction)
                // fields is stored as JSON text; fromCursor parses it back with
                // ReportStrings.fromJson.
                put("fields", fields.toJson().toString())
                put("status", is_active)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
