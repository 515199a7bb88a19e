/*
 * Holds six string identifiers: a project plus one for each ad format. The class can be serialized
 * with kotlinx and passed through an Android Parcel. writeToParcel and CREATOR must list the
 * fields in the same order, so any field change has to be made in both places.
 */
package com.ixlalin.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AdUnits(
    val project: String,
    val banner: String,
    val open: String,
    val native: String,
    val interstitial: String,
    val rewarded: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(project)
        parcel.writeString(banner)
        parcel.writeString(open)
        parcel.writeString(native)
        parcel.writeString(interstitial)
        parcel.writeString(rewarded)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdUnits> = object : Parcelable.Creator<AdUnits> {
            override fun createFromParcel(parcel: Parcel): AdUnits {
                // Reads the six strings in the order writeToParcel wrote them. Each is asserted
                // non-null because every field was written from a non-null String.
                return AdUnits(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AdUnits?> {
                return arrayOfNulls(size)
            }
        }
    }
}
