/*
 * Holds a template record that can be sent as an Android Parcel. writeToParcel writes the fields
 * in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Templates(
    val id: Int?,
    val type: String = "cv",
    val name: String,
    val title: String,
    val details: String? = null,
    val isNew: Int = 0,
    val forms: String? = null,
    val languages: String? = null,
    val timestamp: Long = 0
) : Parcelable {


    /**
     * Arguments are evaluated left to right, so the reads must mirror writeToParcel exactly; a
     * flag of 0 means a null id, and no id value follows it.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (id == null) 0 else 1)
        id?.let { dest.writeInt(it) }
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(details)
        dest.writeInt(isNew)
        dest.writeString(forms)
        dest.writeString(languages)
        dest.writeLong(timestamp)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Templates> = TemplatesCreator()
    }
}
