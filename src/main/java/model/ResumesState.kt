package model

import com.ixlalin.ui_compose.resmes.list.Resume

/** The résumés list: its rows, and whether the premium offer is open and bought, ads removed. */
data class ResumesState(
    val resumes: List<Resume> = emptyList(),
    val isPurchaseAllow: Boolean = false,
    val isPro: Boolean = false,
    val isAdAds: Boolean = false
)
