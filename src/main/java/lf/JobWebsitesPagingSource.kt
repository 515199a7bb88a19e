package lf

import com.ixlalin.data.model.general.entity.JobWebsite
import filter.ServerPagingSource
import service.JobsService

/** The job web sites that hold the query, page by page from the server. */
class JobWebsitesPagingSource(
    jobsService: JobsService,
    query: String
) : ServerPagingSource<JobWebsite>({ page -> jobsService.getWebsites(page, query).let { it to it.websites } })
