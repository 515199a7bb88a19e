package com.ixlalin.data.model.general.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * What every answer of the app's server holds: its status (200 on success), its message, and the
 * errors of the fields that it refused.
 */
@Keep
@Serializable
@Parcelize
open class GeneralResponse(
    val status: Int = 0,
    val message: String? = null
) : Parcelable {
    /**
     * Left out of the Parcel, so a copy read back from one always has errors null; only JSON
     * decoding fills it.
     */
    @IgnoredOnParcel
    val errors: Map<String, JsonElement>? = null
}

/** The server did what was asked. */
fun GeneralResponse?.isSuccess(): Boolean = this != null && status == 200
