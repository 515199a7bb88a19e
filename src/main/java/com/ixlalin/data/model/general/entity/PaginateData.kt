/*
 * Holds one page of a paginated result: the items plus total, page size, item range and page
 * counters. It can be serialized with kotlinx and parcelled by hand. writeToParcel and the CREATOR
 * must handle the same fields in the same order, and the item type is lost on the way back.
 */
package com.ixlalin.data.model.general.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PaginateData<T>(
    var data: List<T> = ArrayList(),
    var total: Int = 0,
    var per_page: Int = 0,
    var from: Int? = 0,
    var to: Int? = 0,
    var current_page: Int = 1,
    var last_page: Int = 1,
    var path: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(data.size)
        // writeValue tags each item with its type, so every item must be a type Parcel can write;
        // the count written first tells the reader how many to read.
        data.forEach { out.writeValue(it) }
        out.writeInt(total)
        out.writeInt(per_page)
        // Nullable from and to each get a flag first: 0 means null, 1 means the value follows. For
        // example, from = 16 writes 1 then 16, and null writes only 0.
        if (from == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(from!!)
        }
        if (to == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(to!!)
        }
        out.writeInt(current_page)
        out.writeInt(last_page)
        out.writeString(path)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaginateData<*>> =
            object : Parcelable.Creator<PaginateData<*>> {
                override fun createFromParcel(parcel: Parcel): PaginateData<*> {
                    // Reads follow writeToParcel's order exactly; changing one side alone shifts
                    // every later field.
                    val dataSize = parcel.readInt()
                    val data = ArrayList<Any?>(dataSize)
                    for (i in 0 until dataSize)
                        data.add(parcel.readValue(PaginateData::class.java.classLoader))
                    val total = parcel.readInt()
                    val perPage = parcel.readInt()
                    val from = if (parcel.readInt() == 0) null
                    else parcel.readInt()
                    val to = if (parcel.readInt() == 0) null
                    else parcel.readInt()
                    val currentPage = parcel.readInt()
                    val lastPage = parcel.readInt()
                    // path is a non-null String when written, so the !! holds for parcels made by
                    // writeToParcel.
                    val path = parcel.readString()!!

                    return PaginateData(
                        data, total, perPage, from, to,
                        currentPage, lastPage, path
                    )
                }

                override fun newArray(size: Int): Array<PaginateData<*>?> = arrayOfNulls(size)

            }
    }
}
