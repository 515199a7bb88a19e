/*
 * Holds a product id, response code, debug message and an optional nested GooglePurchase, and can
 * be both serialized and passed through a Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order: the id string, the code int, the message string, a presence
 * flag, then the purchase's own fields.
 */
package com.ixlalin.ui_compose.payments.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GooglePurchaseResult(
    val product_id: String?,
    val responseCode: Int,
    val debugMessage: String,
    var purchase: GooglePurchase?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GooglePurchaseResult> {
            // Reads the fields in the order writeToParcel wrote them. The `!!` on the message
            // holds because a non-null String was written there.
            override fun createFromParcel(parcel: Parcel) = GooglePurchaseResult(
                parcel.readString(), parcel.readInt(), parcel.readString()!!,
                when {
                    // A 0 flag means no purchase was written, so nothing more is read. Any other
                    // value hands the rest of the parcel to GooglePurchase.CREATOR.
                    parcel.readInt() == 0 -> null
                    else -> GooglePurchase.CREATOR.createFromParcel(parcel)
                }
            )

            override fun newArray(size: Int): Array<GooglePurchaseResult?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(product_id)
        writeInt(responseCode)
        writeString(debugMessage)

        // A leading 0/1 flag marks whether a purchase follows
        when (purchase) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                purchase!!.writeToParcel(this, flags)
            }
        }
    }
}
