package filter

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixlalin.data.model.general.entity.Job
import com.ixlalin.data.model.general.entity.PaginateData
import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.general.response.isSuccess
import service.JobsService

/** The jobs of a country, page by page from the server. */
class JobsPagingSource(
    jobsService: JobsService,
    query: String,
    countryId: String,
    search: String
) : ServerPagingSource<Job>({ page -> jobsService.getJobs(page, query, countryId, search).let { it to it.jobs } })

/**
 * A list that the server sends page by page in its paginator: fetch answers the server's answer to
 * the page of that number, and the page in it. A refused answer, or one without its page, fails.
 */
open class ServerPagingSource<T : Any>(
    private val fetch: suspend (page: Int) -> Pair<GeneralResponse, PaginateData<T>?>
) : PagingSource<Int, T>() {

    // Null means a refresh always starts again from page 1.
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> = try {
        // The first load has no key, so it asks for page 1; the server numbers its pages from 1.
        val (response, page) = fetch(params.key ?: 1)
        // A success without a page fails too, with the server's message.
        if (response.isSuccess() && page != null) page.toLoadResult()
        else LoadResult.Error(IllegalStateException(response.message))
    } catch (e: Exception) {
        // Network and parsing failures become an error result rather than a crash.
        LoadResult.Error(e)
    }
}

/**
 * A page of the server's paginator as a page of the list: its neighbours' numbers, and the rows
 * before and after it, so that the list's size is the number of all the rows.
 */
private fun <T : Any> PaginateData<T>.toLoadResult(): PagingSource.LoadResult.Page<Int, T> {
    // Example: page 3 at 20 per page has 40 rows before it. With a total of 95 and 20 rows on the
    // page, 35 come after it. maxOf keeps the count from going negative when the total is smaller.
    val before = (current_page - 1) * per_page
    return PagingSource.LoadResult.Page(
        data,
        if (current_page > 1) current_page - 1 else null,
        if (current_page < last_page) current_page + 1 else null,
        before,
        maxOf(0, total - before - data.size)
    )
}
