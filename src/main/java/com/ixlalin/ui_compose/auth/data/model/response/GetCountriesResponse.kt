package com.ixlalin.ui_compose.auth.data.model.response

import androidx.annotation.Keep
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.response.GeneralResponse
import kotlinx.serialization.Serializable

/** The countries that a new user chooses from. */
@Keep
@Serializable
class GetCountriesResponse(
    val data: List<Country> = emptyList()
) : GeneralResponse()
