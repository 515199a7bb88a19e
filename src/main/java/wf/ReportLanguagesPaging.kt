package wf

import androidx.paging.PagingData
import com.ixlalin.data.model.resume.entity.ReportLanguage
import filter.ServerPagingSource
import kotlinx.coroutines.flow.Flow
import service.ResumeService

/** The report languages screen: the server's languages page by page, or those stored when offline. */
data class ReportLanguagesState(
    val pager: Flow<PagingData<ReportLanguage>>? = null,
    val languages: List<ReportLanguage> = emptyList()
)

/** The server's report languages whose name or code holds the query, a page at a time. */
class ReportLanguagesPagingSource(
    resumeService: ResumeService,
    query: String
) : ServerPagingSource<ReportLanguage>({ page -> resumeService.reportLanguages(query, page).let { it to it.languages } })
