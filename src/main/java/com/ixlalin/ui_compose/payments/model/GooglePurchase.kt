/*
 * Holds a copy of a Play Billing purchase in a class that both kotlinx.serialization and an
 * Android Parcel can carry. fromPurchase builds it from a billing library Purchase, writeToParcel
 * flattens it, and CREATOR rebuilds it. A Parcel stores no field names, so createFromParcel must
 * read values in exactly the order writeToParcel writes them.
 */
package com.ixlalin.ui_compose.payments.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class GooglePurchase(
    val orderId : String?,
    val products : List<String>,
    val quantity : Int,
    val purchaseToken : String,
    val purchaseTime : Long,
    val purchaseState: Int,
    val signature: String,
    val isAcknowledged: Boolean,
    val isAutoRenewing : Boolean,
    val originalJson: String,
    val developerPayload: String,
    val packageName: String,
    val obfuscatedAccountId : String?,
    val obfuscatedProfileId : String?,
) : Parcelable {

    /**
     * Fields are written in constructor order, and CREATOR reads them back in that order, so
     * adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeStringList(products)
        parcel.writeInt(quantity)
        parcel.writeString(purchaseToken)
        parcel.writeLong(purchaseTime)
        parcel.writeInt(purchaseState)
        parcel.writeString(signature)
        // Booleans go in as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        parcel.writeInt(if (isAcknowledged) 1 else 0)
        parcel.writeInt(if (isAutoRenewing) 1 else 0)
        parcel.writeString(originalJson)
        parcel.writeString(developerPayload)
        parcel.writeString(packageName)
        parcel.writeString(obfuscatedAccountId)
        parcel.writeString(obfuscatedProfileId)
    }

    /**
     * Returning 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GooglePurchase> = object : Parcelable.Creator<GooglePurchase> {
            // The !! reads throw NullPointerException if the parcel holds null for a non-null
            // field; only orderId and the two account IDs may come back null.
            override fun createFromParcel(parcel: Parcel): GooglePurchase {
                return GooglePurchase(
                    parcel.readString(),
                    parcel.createStringArrayList()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GooglePurchase?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null purchase gives null. When accountIdentifiers is null, both account ID fields
         * become null.
         */
        fun fromPurchase(purchase: Purchase?): GooglePurchase? {
            return purchase?.let {
                GooglePurchase(
                    orderId = it.orderId,
                    products = it.products,
                    quantity = it.quantity,
                    purchaseToken = it.purchaseToken,
                    purchaseTime = it.purchaseTime,
                    purchaseState = it.purchaseState,
                    signature = it.signature,
                    isAcknowledged = it.isAcknowledged,
                    isAutoRenewing = it.isAutoRenewing,
                    originalJson = it.originalJson,
                    developerPayload = it.developerPayload,
                    packageName = it.packageName,
                    obfuscatedAccountId = it.accountIdentifiers?.obfuscatedAccountId,
                    obfuscatedProfileId = it.accountIdentifiers?.obfuscatedProfileId
                )
            }
        }
    }
}
