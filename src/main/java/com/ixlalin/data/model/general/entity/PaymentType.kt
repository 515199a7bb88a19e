/*
 * Holds one payment type, an id with two names, for kotlinx serialization and parcelling; the long
 * and two strings are written and read in one fixed order.
 */
package com.ixlalin.data.model.general.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PaymentType(
    val id: Long = 1,
    val ar_name: String,
    val en_name: String
) : Parcelable {
    override fun describeContents(): Int =  0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(ar_name)
        out.writeString(en_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentType> = object : Parcelable.Creator<PaymentType> {
            // Arguments come in writeToParcel's order (id, ar_name, en_name); the !! relies on
            // both names having been written non-null.
            override fun createFromParcel(parcel: Parcel) = PaymentType(
                parcel.readLong(),parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<PaymentType>(size)

        }
    }
}
