package com.ixlalin.ui_compose.auth.data.model.response

import androidx.annotation.Keep

import com.ixlalin.data.model.general.entity.User
import com.ixlalin.data.model.general.response.GeneralResponse

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Parcelize
data class GetUserResponse(
    @SerialName("data")
    val data: User = User()
) : GeneralResponse()
