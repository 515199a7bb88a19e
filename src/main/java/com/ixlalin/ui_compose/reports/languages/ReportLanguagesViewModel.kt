/*
 * Holds the state for a list of report languages. When online, it builds a paging flow for the
 * search text, backed by the resume service. When offline, it reads the local
 * "resume_report_languages" table into state. The init block runs an empty search. setSearchText
 * skips repeated text before searching again. saveLanguage writes a row, sends a change event and
 * then runs the callback. loadLanguages first seeds two default languages if the table is empty.
 */
package com.ixlalin.ui_compose.reports.languages

import androidx.lifecycle.viewModelScope

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.ixlalin.data.model.resume.entity.ReportLanguage

import network.NetworkUtils

import com.ixlalin.i.e.LocalDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import pd.DataEvents

import service.ResumeService

import base.BaseViewModel

import wf.DefaultReportLanguages
import wf.ReportLanguagesPagingSource
import wf.ReportLanguagesState

import yd.ChangeNotifier

class ReportLanguagesViewModel(
    private val resumeService: ResumeService,
    private val resumeDB: LocalDatabase
) : BaseViewModel() {

    private val _viewStateFlow = MutableStateFlow(ReportLanguagesState())
    val state = _viewStateFlow.asStateFlow()

    private val query = MutableStateFlow("")
    private val queryState = query.asStateFlow()

    init {
        search()
    }

    /**
     * Pages hold 10 items, and each source the factory creates is bound to the same searchText.
     */
    private fun createPager(searchText: String): Flow<PagingData<ReportLanguage>> {
        return Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                ReportLanguagesPagingSource(
                    resumeService = resumeService,
                    query = searchText
                )
            }
        ).flow
    }

    private inline fun update(block: ReportLanguagesState.() -> ReportLanguagesState) {
        _viewStateFlow.update(block)
    }

    /**
     * When offline the search text is not used, and the whole local table is loaded instead.
     */
    fun search(search: String = "") {
        if (NetworkUtils.isConnected()) {
            // Only the pager is created here; pages load when the UI collects the pager flow from
            // state.
            viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                val pager = createPager(search)
                update { copy(pager = pager) }
            }
        }else{
            loadLanguages()
        }
    }

    fun saveLanguage(data: ReportLanguage, callback: () -> Unit) {
        // If toContentValues gives null, no row is saved, but the event still fires and the
        // callback still runs.
        data.toContentValues()?.let {
            resumeDB.save(data.id, "resume_report_languages", it)
        }
        ChangeNotifier.notifyChange(appContext(), DataEvents.REPORT_LANGUAGE_SAVED)
        callback.invoke()
    }

    fun loadLanguages(): List<ReportLanguage> {

        // Seed the table with the default languages when it is empty
        resumeDB.getAll("resume_report_languages").use {
            // A null cursor makes this false, so seeding happens only for a real cursor with zero
            // rows.
            if (it?.count == 0) {
                saveLanguage(DefaultReportLanguages.primary()) {}
                saveLanguage(DefaultReportLanguages.secondary()) {}
            }
        }

        // The table is queried a second time so the freshly seeded defaults are included; a null
        // cursor gives an empty list.
        val list = resumeDB.getAll("resume_report_languages")?.use {
            ArrayList<ReportLanguage>().also { items ->
                if (it.count > 0) {
                    while (!it.isAfterLast) {
                        items.add(ReportLanguage().fromCursor(it))
                        it.moveToNext()
                    }
                }
            }
        } ?: ArrayList()
        // The list is pushed into the observable state and also returned to the caller.
        update { copy(languages = list) }
        return list
    }

    fun setSearchText(text: String) {
        // The query starts as "", so setSearchText("") right after init does nothing and builds no
        // new pager.
        if (queryState.value == text) {
            return
        }
        query.value = text
        search(text)
    }
}
