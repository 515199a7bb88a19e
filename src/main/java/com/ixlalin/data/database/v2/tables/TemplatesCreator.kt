/*
 * Rebuilds Templates from a Parcel through its Parcel constructor, and gives back null-filled
 * arrays of the requested size.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable

class TemplatesCreator : Parcelable.Creator<Templates> {
    override fun createFromParcel(parcel: Parcel): Templates {
        return Templates(parcel)
    }

    override fun newArray(size: Int): Array<Templates?> {
        return arrayOfNulls(size)
    }
}
