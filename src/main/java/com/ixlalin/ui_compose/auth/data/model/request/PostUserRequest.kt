/*
 * Serializable request body for posting a user, with fields named to match the wire keys; only
 * country_id is required.
 */
package com.ixlalin.ui_compose.auth.data.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field except country_id has a default, and fcm_token alone defaults to null.
 */
@Keep
@Serializable
data class PostUserRequest(
    var id: Int = 0,
    var country_id: Int,
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var img_url: String? = "",
    var password: String? = "",
    var fcm_token: String? = null
) {

    companion object
}
