package com.ixlalin.data.model.resume.entity

import androidx.annotation.Keep
import com.ixlalin.data.model.general.entity.Language
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A template as the server sends it: its own fields (the templates table's), the languages it is
 * written in, and its sections with their questions in the language asked for.
 */
@Keep
@Serializable
data class Template(
    val id: Int = 0,
    val type: String = "cv",
    val name: String = "",
    val title: String = "",
    val details: String? = null,
    val is_new: Int = 0,
    val forms: JsonElement? = null,
    val languages: List<Language>? = null,
    val language: Language? = null,
    val sections: List<TemplateSection>? = null
)
