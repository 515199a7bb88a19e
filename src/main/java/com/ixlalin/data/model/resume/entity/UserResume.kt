package com.ixlalin.data.model.resume.entity

import androidx.annotation.Keep
import com.ixlalin.ui_compose.payments.model.GooglePurchaseResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A résumé as the server renders it in one of its template's forms, with the user's purchase. */
@Keep
@Serializable
data class UserResume(
    val id: Int,
    @SerialName("template_form_id") val templateFormId: Int,
    @SerialName("template_id") val templateId: Int,
    @SerialName("language_id") val languageId: Int,
    val sections: List<ResumeSection>?,
    val code: String?,
    val title: String,
    @SerialName("is_public") val isPublic: Int,
    @SerialName("is_active") val isActive: Int,
    val views: Int,
    val result: GooglePurchaseResult?
)
