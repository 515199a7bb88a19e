/*
 * Holds the remote-resumes screen state in a state flow and keeps the resume's template available
 * locally, fetching it from the server when needed. loadTemplate seeds the state and starts
 * loadLocalTemplate, which observes the database for that template. Each emission publishes the
 * template's forms and may call requestTemplate. requestTemplate counts the attempt and calls
 * downloadTemplate, which saves the fetched template, so the same observer sees it again.
 * generatePdf is separate: it builds a UserResume from a stored resume and a chosen form, fetches
 * the rendered file, saves it and hands its location to a callback on the main thread.
 */
package com.ixlalin.ui_compose.reports.remote_resumes

import ag.RemoteResumesState
import androidx.lifecycle.viewModelScope
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.data.model.resume.entity.Form
import com.ixlalin.data.model.resume.entity.UserResume
import com.ixlalin.ui_compose.payments.model.GooglePurchaseResult
import network.NetworkUtils
import ee.PdfFiles
import repository.DbV2Repo
import extensions.isOutdated
import mappers.formsOf
import mappers.languageOf
import mappers.resumeSectionsOf
import resources.ErrorMessages
import service.ResumeService
import settings.SettingsStore
import base.BaseViewModel
import messages.showResource
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemoteResumesViewModel(
    private val resumeService: ResumeService,
    private val dbRepo: DbV2Repo,
    private var preferences: SettingsStore
) : BaseViewModel() {

    /**
     * Counts the remote requests started by requestTemplate. loadLocalTemplate compares it with 2
     * to stop requesting and, when no local template exists, to show an error instead. Nothing
     * resets it.
     */
    private var _loadCount = 0
    private val _uiState = MutableStateFlow(RemoteResumesState())
    val uiState = _uiState.asStateFlow()

    private inline fun updateState(update: (RemoteResumesState) -> RemoteResumesState) {
        _uiState.update(function = update)
    }

    private fun localTemplate(templateId: Int) = dbRepo.database().templateDao().observe(templateId)

    fun loadTemplate(resumes: UserResumes?) {
        // Acts only while templateId is 0. Once a nonzero id is stored, later calls do nothing, so
        // the database observer is not started twice.
        if (uiState.value.templateId == 0) {
            updateState {
                it.copy(
                    resumes = resumes,
                    isPremium = preferences.isPurchased,
                    templateId = resumes?.template_id ?: 1,
                    languageId = resumes?.language_id ?: 1
                )
            }
            // Reads back the ids just written, including the fallbacks.
            loadLocalTemplate(
                _uiState.value.templateId,
                languageId = _uiState.value.languageId
            )
        }
    }

    private fun loadLocalTemplate(
        templateId: Int,
        languageId: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every save made by downloadTemplate makes this flow emit again. Only the request
            // counter ends the cycle. For example, a missing template triggers request 1. If the
            // saved copy is still outdated, request 2 follows, and after that no more requests are
            // made.
            localTemplate(templateId).collect {
                Timber.tag("TAG").d("getLocalTemplate: %s", it)
                it?.also {
                    // The forms are published from a separate main-thread coroutine while
                    // collection continues on IO. A null result from formsOf leaves templates
                    // unchanged.
                    viewModelScope.launch(Dispatchers.Main) {
                        formsOf(it)?.toList()?.let { list ->
                            updateState { state ->
                                state.copy(
                                    templates = list
                                )
                            }
                        }
                    }
                    // No further remote request once two have been made
                    if ((it.isOutdated() || preferences.isRefreshNeeded()) && _loadCount != 2) {
                        requestTemplate(templateId, languageId)
                    }
                } ?: run {
                    // A null emission means no stored template. After exactly two requests the
                    // user gets an error message, otherwise another request is made.
                    if (_loadCount == 2) {
                        showResource(appContext(), ErrorMessages.TEMPLATE_LOAD_FAILED)
                    } else {
                        requestTemplate(templateId, languageId)
                    }
                }
            }
        }
    }

    private fun requestTemplate(
        templateId: Int,
        languageId: Int
    ) {
        // Incremented before launching, so a call counts even when downloadTemplate then skips the
        // fetch because it is offline.
        _loadCount += 1
        viewModelScope.launch(Dispatchers.Main) {
            // Passes style 1 and option 1, not downloadTemplate's defaults of 0.
            downloadTemplate(
                templateId = templateId,
                variant = 1,
                style = 1,
                option = 1,
                languageId = languageId
            )
        }
    }

    fun downloadTemplate(
        templateId: Int,
        variant: Int = 1,
        style: Int = 0,
        option: Int = 0,
        languageId: Int = 1
    ) {
        // When offline, nothing is fetched and no message is shown.
        if (NetworkUtils.isConnected()) {
            viewModelScope.launch(exceptionHandler()) {
                val response = resumeService.fetchTemplate(
                    id = templateId,
                    languageId = languageId,
                    variant = variant,
                    style = style,
                    option = option
                )
                if(response.isSuccess()){
                    // Saving here is what feeds the observer in loadLocalTemplate.
                    dbRepo.saveTemplate(
                        response = response.data,
                        languageId = languageId
                    )
                } else {
                    handleError(response, preferences)
                }
            }
        }
    }

    fun generatePdf(
        resume: UserResumes,
        form: Form,
        type: String,
        result: GooglePurchaseResult?,
        callback: (url: String) -> Unit
    ) {
        if (NetworkUtils.isConnected()) {
            viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                // A null resume id becomes 0, and that same id is sent as both id and resumeId.
                val userResume = UserResume(
                    id = resume.id ?: 0,
                    templateFormId = form.id,
                    templateId = resume.template_id,
                    languageId = resume.language_id,
                    sections = resumeSectionsOf(resume),
                    code = resume.code,
                    title = resume.title,
                    isPublic = resume.is_public,
                    isActive = resume.is_active,
                    views = resume.views,
                    result = result
                )
                // Lowercased ISO code of the resume's language, or "en" when none is found.
                val lang = languageOf(resume)?.iso?.lowercase() ?: "en"
                showLoading()
                val response = resumeService.fetchForm(
                    id = userResume.id,
                    resumeId = userResume.id,
                    formId = userResume.templateFormId,
                    extension = type,
                    lang = lang,
                    languageId = userResume.languageId,
                    option = 0,
                    resume = userResume
                )
                if (response.isSuccess()) {
                    val stream: InputStream = ByteArrayInputStream(response.byteArray)
                    // The name is the title with spaces replaced by underscores, then a dash and
                    // the template id. For example, "My CV" with template 7 gives "My_CV-7",
                    // combined with type by buildFileName.
                    val url = PdfFiles.saveStream(
                        stream,
                        PdfFiles.buildFileName(
                            resume.title.replace(" ", "_") + "-" + userResume.templateId,
                            type
                        )
                    )
                    Timber.tag("TAG").d("generatePdfFileByTemplate: url: $url")
                    // When saving yields no url, the callback is not called.
                    url?.also {
                        viewModelScope.launch(Dispatchers.Main) {
                            callback(it)
                        }
                    }
                } else {
                    handleError(response, preferences)
                    // After a failure, isPremium is re-read from preferences so the screen
                    // reflects the current purchase flag.
                    updateState { it.copy(isPremium = preferences.isPurchased) }
                }
                // Runs after either branch, so the loading indicator shown before the request is
                // cleared.
                hideLoading()
            }
        }
    }
}
