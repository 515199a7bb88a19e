/*
 * Describes one report entry by its type, a title and an icon int, and an optional UserResumes,
 * and makes it Parcelable by hand. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them: the enum name as a string, two ints, then the nested parcelable.
 * CREATOR rebuilds entries through that constructor.
 */
package com.ixlalin.ui_compose.reports.home

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.ixlalin.data.database.v2.tables.UserResumes

@Keep
data class ReportType(
    val type: ReportTypes,
    val title: Int,
    val icon: Int,
    val userResumes: UserResumes?
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly; a null name throws at !!, and a name with
     * no matching constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        ReportTypes.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(ReportType::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its name, so renaming a constant breaks parcels written under the
        // old name.
        parcel.writeString(type.name)
        parcel.writeInt(title)
        parcel.writeInt(icon)
        parcel.writeParcelable(userResumes, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportType> {
            override fun createFromParcel(parcel: Parcel): ReportType {
                return ReportType(parcel)
            }

            override fun newArray(size: Int): Array<ReportType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
