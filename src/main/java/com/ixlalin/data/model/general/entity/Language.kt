/*
 * Holds a language record that kotlinx.serialization decodes from JSON, mapping img_url to imgUrl,
 * and that Android can pass through a Parcel; writeToParcel and Creator must keep the same field
 * order.
 */
package com.ixlalin.data.model.general.entity

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class Language(
        val id: Int = 1,
        val iso: String = "EN",
        val name: String = "English",
        val direction: String = "ltr",
        @SerialName("img_url")
        val imgUrl: String? = "",
        var isSelected: Boolean = false
) : Parcelable {

        /**
         * Case-insensitive match, so "RTL" gives RTL; any other value, even empty, gives LTR.
         */
        fun viewDirection(): Int =
                if (this.direction.lowercase(Locale.ROOT) == "rtl") View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(id)
                dest.writeString(iso)
                dest.writeString(name)
                dest.writeString(direction)
                dest.writeString(imgUrl)
                // true is written as 1; reading treats any nonzero int as true.
                dest.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        class Creator : android.os.Parcelable.Creator<Language> {
                override fun createFromParcel(parcel: Parcel): Language {
                        // Reads in writeToParcel's order; a null iso, name or direction makes !!
                        // throw, while imgUrl may be null.
                        return Language(
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readInt() != 0
                        )
                }

                override fun newArray(size: Int): Array<Language?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                /**
                 * Exposed as a static field so Android can find CREATOR when unparceling.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<Language> = Creator()
        }
}
