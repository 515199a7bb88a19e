package com.ixlalin.data.model.general.response

import com.ixlalin.data.model.general.entity.Project
import kotlinx.serialization.Serializable

/** The answer with the app's project config. */
@Serializable
class ProjectResponse(val project: Project = Project()) : GeneralResponse()

/** The answer with the app's contact, shown above the support form. */
@Serializable
class ContactResponse(val contact: String? = null) : GeneralResponse()
