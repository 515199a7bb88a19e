package com.ixlalin.data.model.resume.request

import kotlinx.serialization.Serializable

/** A file sent to the server: its kind, the folder it goes in, its name and its bytes in Base64. */
@Serializable
data class UploadRequest(val type: String, val folder: String, val name: String, val file: String)
