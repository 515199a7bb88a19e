/*
 * A parcelable, serializable name/title/value triple whose fields are nullable but default to
 * empty strings.
 */
package com.ixlalin.data.model.resume.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ResumeField(
    val name: String? = "",
    var title: String? = "",
    val value: String? = "",
) : Parcelable
