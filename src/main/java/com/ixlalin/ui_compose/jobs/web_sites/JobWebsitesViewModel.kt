/*
 * Keeps UI state made of a paged flow from JobWebsitesPagingSource for the current search text and
 * a showAll flag read from settings. On creation it loads that flag on the IO dispatcher and runs
 * a search with an empty query. Each changed text is stored and searched again, and every search
 * swaps the jobs flow held in the shared state.
 */
package com.ixlalin.ui_compose.jobs.web_sites

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lf.JobWebsitesPagingSource
import lf.JobsState
import network.NetworkUtils
import service.JobsService
import settings.SettingsStore
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers

class JobWebsitesViewModel(
    private val jobsService: JobsService,
    private var preferences: SettingsStore
) : BaseViewModel() {
    private val mutableState = MutableStateFlow(JobsState())
    val state = mutableState.asStateFlow()

    /**
     * Last text passed to onTextChanged, so the same text arriving again does not restart paging.
     */
    private val mutableQuery = MutableStateFlow("")
    private val queryState = mutableQuery.asStateFlow()

    init {
        observePreferences()
        search()
    }

    private fun observePreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            updateState {
                it.copy(showAll = preferences.showAll())
            }
        }
    }

    /**
     * Each call builds a new Pager with pages of 10; loading starts only once the flow is
     * collected.
     */
    private fun fetchJobs(query: String) =
        Pager(PagingConfig(pageSize = 10)) { JobWebsitesPagingSource(jobsService, query) }.flow

    private fun updateState(transform: (JobsState) -> JobsState) {
        mutableState.update(transform)
    }

    fun search(search: String = "") {
        // Searching is skipped entirely when the check fails
        if (NetworkUtils.isConnected()) {
            viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                fetchJobs(search).let {
                    updateState { state ->
                        state.copy(
                            jobs = it
                        )
                    }
                }
            }
        }
    }

    fun onTextChanged(text: String) {
        if (queryState.value == text)
            return
        // Stored before searching, so a repeat of this text returns at the check above.
        mutableQuery.value = text
        search(text)
    }
}
