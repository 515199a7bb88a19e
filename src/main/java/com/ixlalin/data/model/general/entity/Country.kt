/*
 * Describes a country record that kotlinx.serialization can decode and that Android can pass
 * between components as a Parcelable.
 */
package com.ixlalin.data.model.general.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key img_url fills imgUrl; imgUrl, url and jobs fall back to null, null and zero when
 * absent, and url and jobs can be changed after creation.
 */
@Serializable
@Parcelize
data class Country(
    val id: Int,
    val iso: String,
    val ar_name: String,
    val en_name: String,
    val code: String,
    @SerialName("img_url") val imgUrl: String?=null,
    var url: String?=null,
    var jobs: Int=0
    ):Parcelable{
        // Display name is the Arabic name
        val name: String
            get() = ar_name
}
