package wf

import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixlalin.data.model.resume.entity.ReportLanguage
import kotlinx.coroutines.flow.Flow
import service.ResumeService

/** The report languages screen: the server's languages page by page, or those stored when offline. */
data class ReportLanguagesState(
    val pager: Flow<PagingData<ReportLanguage>>? = null,
    val languages: List<ReportLanguage> = emptyList()
)

/** The server's report languages whose name or code holds the query, a page at a time. */
class ReportLanguagesPagingSource(
    private val resumeService: ResumeService,
    private val query: String
) : PagingSource<Int, ReportLanguage>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReportLanguage> = try {
        val page = params.key ?: 1
        val languages = resumeService.reportLanguages(query, page).languages
        LoadResult.Page(languages.data, if (page > 1) page - 1 else null, if (page < languages.last_page) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<Int, ReportLanguage>): Int? = null
}
