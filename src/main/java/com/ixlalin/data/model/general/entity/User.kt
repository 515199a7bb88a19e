/*
 * Holds one user's profile data, which kotlinx.serialization can read from or write to JSON and
 * Android can pass between components as a Parcelable.
 */
package com.ixlalin.data.model.general.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON input that lacks a key still decodes. Property names are
 * used as the JSON keys unchanged.
 */
@Serializable
@Parcelize
data class User(
    val id: Int = 0,
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val img_url: String? = null,
    val is_active: Int = 1,
    val country: Country? = null,
    val token: String? = "",
    var type: String? = "",
    var phone2: String? = "",
    var country_id: Int? = 0,
    var lang: String? = "en",
    var views: Int? = 0,
    var created_at: String? = null,
    var ar_country: String? = null,
    var en_country: String? = null,
    var major_name: String? = "",
    var current_country: String? = "",
    var current_city: String? = "",
    var gender: String? = "",
    var is_ad: Int? = 0
) : Parcelable
