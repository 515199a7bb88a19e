package com.ixlalin.data.model.resume.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/** One of a template's forms: a layout that the server renders a résumé's file in. */
@Keep
@Serializable
data class Form(val id: Int = 0, val title: String = "")
