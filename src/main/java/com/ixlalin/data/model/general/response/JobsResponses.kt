package com.ixlalin.data.model.general.response

import androidx.annotation.Keep
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.entity.Job
import com.ixlalin.data.model.general.entity.JobWebsite
import com.ixlalin.data.model.general.entity.PaginateData
import kotlinx.serialization.Serializable

/** The countries that jobs are listed for. */
@Keep
@Serializable
class CountriesResponse(val countries: List<Country>? = null) : GeneralResponse()

/** One page of jobs. */
@Keep
@Serializable
class JobsResponse(val jobs: PaginateData<Job>? = null) : GeneralResponse()

/** One page of job web sites. */
@Keep
@Serializable
class JobWebsitesResponse(val websites: PaginateData<JobWebsite>? = null) : GeneralResponse()
