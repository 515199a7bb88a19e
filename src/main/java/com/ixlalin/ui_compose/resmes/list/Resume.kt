/*
 * Models one resume list entry and flattens it into an Android Parcel by hand so it can be passed
 * between components. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order: two nullable ids, the template and language ints, six strings, an optional
 * Language, the is_new flag, an optional UserResumes and finally viewType. The nullable ids and
 * the nested objects are each preceded by a 0/1 presence marker, which the reader checks before it
 * reads the value.
 */
package com.ixlalin.ui_compose.resmes.list

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.entity.Language

@Keep
data class Resume (
     val id :Int? = 0,
     val user_id :Int? = 0,
     val template_id :Int = 1,
     var language_id :Int = 1,
     var name :String?  =null,
     var phone :String?  =null,
     var email :String?  =null,
     var img_url :String?  =null,
     var major_name :String?  =null,
     var address :String?  =null,
    val language: Language? = null,
    val is_new:Boolean=false,
    val userResumes: UserResumes?=null,
    val viewType:Int=1
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null id writes just 0, while id = 7 writes 1 and then 7, so the reader consumes one or two
     * ints depending on the marker.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        if (this.user_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(user_id)
        }
        out.writeInt(template_id)
        out.writeInt(language_id)
        out.writeString(name)
        out.writeString(phone)
        out.writeString(email)
        out.writeString(img_url)
        out.writeString(major_name)
        out.writeString(address)
        // Nested objects write their own fields after the marker, so their layout must also match
        // what their CREATOR reads back at the same position.
        if (language == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            language.writeToParcel(out, flags)
        }
        out.writeInt(if (is_new == true) 1 else 0)
        if (userResumes == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            userResumes.writeToParcel(out, flags);
        }

        out.writeInt(viewType)
    }

    companion object CREATOR : Parcelable.Creator<Resume> {
        override fun createFromParcel(parcel: Parcel): Resume {
            return Resume(
                when {
                    // The first readInt is the presence marker, and only when it is non-zero is a
                    // second readInt taken as the value, mirroring the writer.
                    parcel.readInt() == 0 -> null
                    else -> parcel.readInt()
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readInt()
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                when {
                    parcel.readInt() == 0 -> null
                    else -> Language.CREATOR.createFromParcel(parcel)
                },
                when {
                    parcel.readInt() == 0 -> false
                    else -> true
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> UserResumes.CREATOR.createFromParcel(parcel)
                },
                    parcel.readInt()

            )
        }

        override fun newArray(size: Int): Array<Resume?> {
            return arrayOfNulls(size)
        }
    }
}
