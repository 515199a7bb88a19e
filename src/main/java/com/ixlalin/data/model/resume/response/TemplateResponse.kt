package com.ixlalin.data.model.resume.response

import androidx.annotation.Keep
import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.resume.entity.Template
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The server's answer with one template: {"data": Template}. */
@Keep
@Serializable
data class TemplateResponse(
    @SerialName("data")
    val data: Template = Template()
) : GeneralResponse()
