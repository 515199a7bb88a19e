package lf

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixlalin.data.model.general.entity.JobWebsite
import com.ixlalin.data.model.general.response.isSuccess
import filter.toLoadResult
import service.JobsService

/** The job web sites that hold the query, page by page from the server. */
class JobWebsitesPagingSource(
    private val jobsService: JobsService,
    private val query: String
) : PagingSource<Int, JobWebsite>() {

    override fun getRefreshKey(state: PagingState<Int, JobWebsite>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, JobWebsite> = try {
        val response = jobsService.getWebsites(params.key ?: 1, query)
        val page = response.websites
        if (response.isSuccess() && page != null) page.toLoadResult()
        else LoadResult.Error(IllegalStateException(response.message))
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
