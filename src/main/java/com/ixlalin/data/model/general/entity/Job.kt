package com.ixlalin.data.model.general.entity

import kotlinx.serialization.Serializable

/** A job offer of a country, as the server lists it; url is the offer's page. */
@Serializable
data class Job(
    val id: Int,
    val country_id: Int = 0,
    val title: String,
    val company: String? = null,
    val details: String? = null,
    val url: String? = null,
    val created_at: String? = null
)
