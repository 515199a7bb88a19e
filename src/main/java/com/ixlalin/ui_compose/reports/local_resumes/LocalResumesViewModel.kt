/*
 * Holds the resume-report styling choices (template, background, font, colours, language,
 * visibility flags) in one StateFlow that each setter replaces through a copy. loadResumes must
 * run first: it loads the report from the repository, seeds and reads the report languages, and
 * fills in purchase status and the template and background lists. tryUseReport then charges the
 * combined point cost and copies the current choices into the shared report object. exportPdf
 * renders that same report with the fields of the selected language and hands the resulting path
 * back on the main thread.
 */
package com.ixlalin.ui_compose.reports.local_resumes

import androidx.lifecycle.viewModelScope
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.models.Resume
import com.ixlalin.data.model.resume.entity.ReportLanguage
import com.ixlalin.reports.data.ResumePDF
import com.ixlalin.reports.data.ResumeReport
import com.ixlalin.i.e.LocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.SettingsStore
import com.ixlalin.core.models.ReportStrings
import re.ResumeDefaults
import sd.ReportCallback
import base.BaseViewModel
import wf.DefaultReportLanguages
import yf.ResumeRepository
import yf.ResumeState

class LocalResumesViewModel(
    private val repository: ResumeRepository,
    private val resumeDB: LocalDatabase,
    private val preferences: SettingsStore
) : BaseViewModel() {

    /**
     * Set once by loadResumes; while it is non-null, later calls to loadResumes do nothing.
     */
    private var resumes: UserResumes? = null
    private var languageFields: ReportStrings? = null
    var reportCallback: ReportCallback? = null

    /**
     * Empty report until loadResumes replaces it; tryUseReport writes into this instance and
     * exportPdf renders it.
     */
    private var report: ResumeReport = ResumeReport(Resume())

    private val mutableState = MutableStateFlow(ResumeState())
    val state: StateFlow<ResumeState> = mutableState.asStateFlow()

    private fun updateState(transform: ResumeState.() -> ResumeState) {
        mutableState.update(transform)
    }

    fun loadResumes(resumes: UserResumes?) {
        // Passing null leaves the guard open, so a later call with real data still loads.
        if (this.resumes == null) {
            this.resumes = resumes

            viewModelScope.launch(exceptionHandler()) {
                // Languages are read only after the report has loaded, and the state update comes
                // last.
                report = repository.loadReport(this@LocalResumesViewModel.resumes)
                loadLanguages()
                updateState {
                    copy(
                        isPro = preferences.isPurchased,
                        freeCount = preferences.freeCount,
                        templates = ResumeDefaults.templates(),
                        pdfs = ResumeDefaults.pdfs()
                    )
                }
            }
        }
    }

    fun loadLanguages() {
        // With a null cursor the seeding is skipped; only an empty table gets the two default
        // languages.
        val cursor = resumeDB.getAll("resume_report_languages")
        if (cursor != null && cursor.count == 0) {
            val primaryLanguage = DefaultReportLanguages.primary()
            val primaryValues = primaryLanguage.toContentValues()
            if (primaryValues != null) {
                resumeDB.save(
                    primaryLanguage.id,
                    "resume_report_languages",
                    primaryValues
                )
            }

            val secondaryLanguage = DefaultReportLanguages.secondary()
            val secondaryValues = secondaryLanguage.toContentValues()
            if (secondaryValues != null) {
                resumeDB.save(
                    secondaryLanguage.id,
                    "resume_report_languages",
                    secondaryValues
                )
            }
        }
        // The first cursor is closed and the table queried again so the second read includes any
        // rows just saved.
        cursor?.close()

        val languagesCursor = resumeDB.getAll("resume_report_languages")
        if (languagesCursor != null && languagesCursor.count > 0) {
            val languages = mutableListOf<ReportLanguage>()
            // Reads one language per row from the cursor's current position until it passes the
            // last row.
            while (!languagesCursor.isAfterLast) {
                languages += ReportLanguage().fromCursor(languagesCursor)
                languagesCursor.moveToNext()
            }
            // Fields come from the first stored language (English, row 1), as the state's default
            // choice is English; the sentinel "More" entry with id -1 never supplies fields.
            languageFields = languages.first().fields
            // The sentinel is appended after the stored rows, so it is always the last entry in
            // the list.
            languages += ReportLanguage(-1, 0, "", "More", "")
            updateState {
                copy(languages = languages)
            }
        }
        languagesCursor?.close()
    }

    fun selectPdf(item: ResumePDF) {
        val pdfs = state.value.pdfs
        // Selection flags are changed in place on the objects already held in state; if no id
        // matches, every flag ends up cleared but the background is still set to the item.
        pdfs.forEach { it._selected = false }
        pdfs.firstOrNull { it.id == item.id }?._selected = true
        updateState { copy(pdfs = pdfs, background = item) }
    }

    fun setFontColor(color: String) {
        updateState { copy(fontColor = color) }
    }

    fun setFont(fontName: String) {
        // Any name not listed, including an empty one, falls back to the same file as "App font".
        val fontPath = when (fontName) {
            "Nat" -> "fonts/nat.ttf"
            "App font" -> "fonts/el_messiri_semi_bold.ttf"
            "Tahomabd" -> "fonts/tahomabd.ttf"
            "Calibrib" -> "fonts/calibrib.ttf"
            "Arial" -> "fonts/arial.ttf"
            else -> "fonts/el_messiri_semi_bold.ttf"
        }
        updateState { copy(font = fontName, fontPath = fontPath) }
    }

    fun selectLanguage(language: ReportLanguage) {
        languageFields = language.fields
        updateState { copy(selectedLanguage = language) }
    }

    fun setPrimaryColor(color: String) {
        updateState { copy(primaryColor = color) }
    }

    fun setShowNameAsTitle(show: Boolean) {
        updateState { copy(showNameAsTitle = show) }
    }

    fun setShowAttachments(show: Boolean) {
        updateState { copy(showAttachments = show) }
    }

    fun setShowBackground(show: Boolean) {
        updateState { copy(showBackground = show) }
    }

    fun setShowPersonalImage(show: Boolean) {
        updateState { copy(showPersonalImage = show) }
    }

    fun selectTemplate(item: ResumePDF) {
        val templates = state.value.templates
        templates.forEach { it._selected = false }
        templates.firstOrNull { it.id == item.id }?._selected = true
        updateState { copy(templates = templates, selectedTemplate = item) }
    }

    /**
     * Called with the default of 0, it only refreshes isPro and freeCount from preferences.
     */
    fun addPoints(points: Int = 0) {
        if (points > 0) {
            preferences.points = preferences.points + points
        }
        updateState {
            copy(
                isPro = preferences.isPurchased,
                freeCount = preferences.freeCount
            )
        }
    }

    fun tryUseReport(): Boolean {
        // The cost is template points plus background points: for example, 3 + 2 = 5, so a balance
        // of 5 succeeds and leaves 0, while a balance of 4 returns false and changes nothing.
        val points = state.value.selectedTemplate.pints + state.value.background.pints
        return if (preferences.points >= points) {
            state.value.let { state ->
                report.apply {
                    templateNumber = state.selectedTemplate.id
                    templatePoints = state.selectedTemplate.pints
                    language = state.selectedLanguage.icon
                    direction = state.selectedLanguage.direction
                    this.font = state.fontPath
                    primaryColor = state.primaryColor
                    fontColor = state.fontColor
                    showPersonalImage = state.showPersonalImage
                    showBackground = state.showBackground
                    showNameAsTitle = state.showNameAsTitle
                    showAttachments = state.showAttachments
                    backgroundUrl = state.background.img_url.replace("asset:///", "")
                    backgroundPoints = state.background.pints
                }
            }
            preferences.points = preferences.points - points
            // Refreshes isPro and freeCount after the deduction without adding any points.
            addPoints()
            true
        } else {
            false
        }
    }

    fun exportPdf(callback: (String) -> Unit) {
        // Rendering runs on the IO dispatcher; the callback is posted to Main, and hideLoading is
        // called right after posting, without waiting for the callback to finish.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            showLoading()
            val path = repository.renderPdf(report, languageFields)
            viewModelScope.launch(Dispatchers.Main) {
                callback(path)
            }
            hideLoading()
        }
    }
}
