package com.ixlalin.data.model.resume.entity

import kotlinx.serialization.Serializable

/**
 * A section of a résumé as its details column stores it: an "object" section holds one set of
 * fields (data), an "array" section a list of entries (list), each a set of fields.
 */
@Serializable
data class ResumeSection(
    val name: String,
    val title: String,
    val type: String,
    var data: List<ResumeField>? = null,
    val list: MutableList<List<ResumeField>>? = mutableListOf()
)
