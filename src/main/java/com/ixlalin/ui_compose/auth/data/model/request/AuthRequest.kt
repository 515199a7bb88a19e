package com.ixlalin.ui_compose.auth.data.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/** The log-in request: the user's e-mail and password. */
@Keep
@Serializable
data class AuthRequest(
    val email: String,
    val password: String
)
