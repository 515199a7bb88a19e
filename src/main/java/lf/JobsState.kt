package lf

import androidx.paging.PagingData
import com.ixlalin.data.model.general.entity.JobWebsite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** What the job web sites screen shows: the sites found, and whether every site is listed. */
data class JobsState(
    val showAll: Boolean = false,
    val jobs: Flow<PagingData<JobWebsite>> = emptyFlow()
)
