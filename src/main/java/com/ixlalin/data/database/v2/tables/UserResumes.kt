/*
 * Holds a user's resume record and flattens it to an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because values carry no names and are matched only
 * by position.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserResumes(
    var id: Int?,
    val user_id: Int? = 0,
    val template_id: Int = 1,
    var language_id: Int = 1,
    var language: String? = null,
    val code: String? = null,
    var title: String,
    var details: String? = null,
    val views: Int = 0,
    val is_public: Int = 0,
    val is_active: Int = 1
) : Parcelable {

    /**
     * Each nullable Int comes after a flag int: 0 means null with nothing after it, and 1 means
     * the value follows. For example, id 7 is written as 1 then 7.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        user_id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeInt(template_id)
        dest.writeInt(language_id)
        dest.writeString(language)
        dest.writeString(code)
        dest.writeString(title)
        dest.writeString(details)
        dest.writeInt(views)
        dest.writeInt(is_public)
        dest.writeInt(is_active)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserResumes> = UserResumesCreator()
    }
}
