/*
 * Rebuilds UserResumes from a Parcel through its Parcel constructor; newArray returns an array of
 * the given size that holds only nulls.
 */
package com.ixlalin.data.database.v2.tables

import android.os.Parcel
import android.os.Parcelable

class UserResumesCreator : Parcelable.Creator<UserResumes> {
    override fun createFromParcel(parcel: Parcel): UserResumes {
        return UserResumes(parcel)
    }

    override fun newArray(size: Int): Array<UserResumes?> {
        return arrayOfNulls(size)
    }
}
