/*
 * Describes a file record (type "image" by default) with optional ids, remote and local URLs,
 * size, and upload flag, and lets it travel through a Parcel. Each nullable number or boolean is
 * written as a presence marker, then its value only if present. createFromParcel reads the marker
 * first and reads the value only when the marker is nonzero.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FileManager(
    val id: Int? = null,
    val user_id: Int? = 0,
    val user_resume_id: Int? = 0,
    val type: String = "image",
    val remote_url: String? = null,
    val local_url: String? = null,
    val width: Float? = 0f,
    val height: Float? = 0f,
    val is_upload: Boolean? = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a marker before the value: id = 5 writes 1 then 5, while id = null writes only 0.
        // Later reads rely on this layout.
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        user_id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        user_resume_id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // type is non-null, so it needs no marker, and the reader asserts it with !!.
        parcel.writeString(type)
        // writeString accepts null directly, so the two URLs need no marker.
        parcel.writeString(remote_url)
        parcel.writeString(local_url)
        width?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
        height?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
        // A boolean becomes two ints: true writes 1, 1; false writes 1, 0; null writes just 0.
        is_upload?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field Android expects.
     */
    companion object CREATOR : Parcelable.Creator<FileManager> {
        override fun createFromParcel(parcel: Parcel): FileManager {
            return FileManager(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
            )
        }

        override fun newArray(size: Int): Array<FileManager?> {
            return arrayOfNulls(size)
        }
    }
}
