package service

import com.ixlalin.data.model.general.response.CountriesResponse
import com.ixlalin.data.model.general.response.JobWebsitesResponse
import com.ixlalin.data.model.general.response.JobsResponse

/** The server's endpoints for the jobs and job web sites. */
class JobsService(private val client: ApiClient) {

    /** The countries that jobs are listed for, each with the number of its jobs. */
    suspend fun getCountries() = client.get<CountriesResponse>("countries")

    /** One page of the jobs of a country (id "0": every country) that hold the query and search texts. */
    suspend fun getJobs(page: Int, query: String, countryId: String, search: String) =
        client.get<JobsResponse>("jobs", "page" to page, "query" to query, "country_id" to countryId, "search" to search)

    /** One page of the job web sites whose name or details hold the query. */
    suspend fun getWebsites(page: Int, query: String) =
        client.get<JobWebsitesResponse>("job_websites", "page" to page, "search" to query)
}
