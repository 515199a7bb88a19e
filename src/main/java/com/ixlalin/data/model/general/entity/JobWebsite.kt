package com.ixlalin.data.model.general.entity

import kotlinx.serialization.Serializable

/** A web site that lists job offers. */
@Serializable
data class JobWebsite(
    val id: Int,
    val name: String,
    val url: String,
    val details: String? = null
)
