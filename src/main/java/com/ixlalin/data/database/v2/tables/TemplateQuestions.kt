/*
 * Stores question data for a template in a given language, with sections kept as a string and a
 * timestamp. The fields are mutable and can be sent through a Parcel. Only id is nullable among
 * the numbers, so only id uses a presence marker.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TemplateQuestions(
    var id: Int? = null,
    var template_id: Int = 1,
    var language_id: Int = 1,
    var language: String? = null,
    var sections: String? = null,
    var timestamp: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present id writes 1 and then the id, so 7 writes 1, 7; null writes only 0.
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeInt(template_id)
        parcel.writeInt(language_id)
        parcel.writeString(language)
        parcel.writeString(sections)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateQuestions> {
        override fun createFromParcel(parcel: Parcel): TemplateQuestions {
            // Reads in exactly the order writeToParcel wrote: the marked id, then the raw ints,
            // the strings, and the long timestamp.
            return TemplateQuestions(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TemplateQuestions?> {
            return arrayOfNulls(size)
        }
    }
}
