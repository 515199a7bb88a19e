package com.ixlalin.data.model.general.entity

import kotlinx.serialization.Serializable

/** The app's project config on the server (project 8): its server address, ad units and status. */
@Serializable
data class Project(
    val api_url: String = "",
    val ad_project_key: String = "",
    val ad_banner_key: String = "",
    val open_app_ads: String = "",
    val ad_native_key: String = "",
    val ad_interstitial_key: String = "",
    val ad_video_key: String = "",
    val status: Int = 1,
    val updated_id: Int = 0
)
