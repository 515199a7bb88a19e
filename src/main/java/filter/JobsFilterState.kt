package filter

import androidx.paging.PagingData
import com.ixlalin.data.model.general.entity.Country
import com.ixlalin.data.model.general.entity.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * What the jobs screen shows: the jobs found, the chosen country (null: every country) in the
 * app's language, and whether its new jobs are notified.
 */
data class JobsFilterState(
    val jobs: Flow<PagingData<Job>> = emptyFlow(),
    val isArabic: Boolean = false,
    val selectedCountry: Country? = null,
    val isSubscribed: Boolean = false
)
