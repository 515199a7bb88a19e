package filter

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixlalin.data.model.general.entity.Job
import com.ixlalin.data.model.general.entity.PaginateData
import com.ixlalin.data.model.general.response.isSuccess
import service.JobsService

/** The jobs of a country, page by page from the server. */
class JobsPagingSource(
    private val jobsService: JobsService,
    private val query: String,
    private val countryId: String,
    private val search: String
) : PagingSource<Int, Job>() {

    override fun getRefreshKey(state: PagingState<Int, Job>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Job> = try {
        val response = jobsService.getJobs(params.key ?: 1, query, countryId, search)
        val page = response.jobs
        if (response.isSuccess() && page != null) page.toLoadResult()
        else LoadResult.Error(IllegalStateException(response.message))
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

/**
 * A page of the server's paginator as a page of the list: its neighbours' numbers, and the rows
 * before and after it, so that the list's size is the number of all the rows.
 */
fun <T : Any> PaginateData<T>.toLoadResult(): PagingSource.LoadResult.Page<Int, T> {
    val before = (current_page - 1) * per_page
    return PagingSource.LoadResult.Page(
        data,
        if (current_page > 1) current_page - 1 else null,
        if (current_page < last_page) current_page + 1 else null,
        before,
        maxOf(0, total - before - data.size)
    )
}
