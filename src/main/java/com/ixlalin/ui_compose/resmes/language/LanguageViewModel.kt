/*
 * Backs a language-selection screen for one resume template: it keeps a LanguageUiState in a
 * StateFlow, fills its language list from the locally stored template, and fetches from the server
 * when none is stored or it is stale. Choosing a language runs selectLanguage, which may first
 * fetch that language's template through fetchTemplateForLanguage and then re-enter itself, before
 * createResume stores the resume. State changes come from both IO and Main coroutines, so every
 * write goes through updateState. createResume inserts a new resume the first time and updates
 * that same row on later calls.
 */
package com.ixlalin.ui_compose.resmes.language

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.data.model.resume.entity.ResumeSection
import extensions.addSectionsTo
import extensions.isOutdated
import extensions.needsUpdate
import extensions.templateLanguages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import messages.showMessage
import network.NetworkUtils
import repository.DbV2Repo
import com.ixlalin.R.string as Strings
import mappers.resumeSectionsOf
import mappers.templateSectionsOf
import service.ResumeService
import settings.SettingsStore
import state.LanguageUiState

/**
 * resumeService does the network calls, dbV2Repo reads and writes the local database, and
 * preferences supplies the refresh flag and is passed to handleError.
 */
class LanguageViewModel(
    private val resumeService: ResumeService,
    private val dbV2Repo: DbV2Repo,
    private var preferences: SettingsStore
) : BaseViewModel() {
    
    private val _uiState = MutableStateFlow(LanguageUiState())
    val uiState: StateFlow<LanguageUiState> = _uiState.asStateFlow()

    // One createResume at a time, so a second selection sees the id that the first one stored.
    private val createLock = Mutex()
    
    /**
     * MutableStateFlow.update applies the reducer atomically, so concurrent coroutines on IO and
     * Main cannot overwrite each other's changes.
     */
    private fun updateState(update: LanguageUiState.() -> LanguageUiState) {
        _uiState.update(update)
    }
    
    fun initialize(data: LanguageUiState) {
        // templateId -1 is treated as not yet initialised; once real data is stored, repeated
        // calls return here and do not reload.
        if (_uiState.value.templateId != -1) return
        
        updateState { data }
        loadTemplate(data.templateId, data.languageId)
    }
    
    private fun loadTemplate(
        templateId: Int,
        selectedLanguageId: Int
    ) {
        // Languages already in state mean the template was loaded before, so no database read or
        // fetch is started.
        if (_uiState.value.languages.isNotEmpty()) return
        
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            val templates = dbV2Repo.getTemplates(templateId)
            
            templates?.let {
                // The stored template's languages are shown at once; a later successful fetch
                // replaces them.
                viewModelScope.launch(Dispatchers.Main) {
                    // Extract languages from template
                    val languages = it.templateLanguages()?.toMutableList()
                    languages?.let { langs ->
                        updateState { 
                            copy(languages = langs)
                        }
                    }
                    
                    //Should refresh
                    val shouldRefresh = it.isOutdated()
                    // A refresh happens when the stored template reports itself outdated or the
                    // settings flag asks for one, even though cached languages are already shown.
                    if(shouldRefresh || preferences.isRefreshNeeded()) {
                        fetchTemplate(templateId, selectedLanguageId)
                    }
                }
            } ?: run {
                // Fetch from server if not in local database
                fetchTemplate(templateId, selectedLanguageId)
            }
        }
    }
    
    private fun fetchTemplate(
        templateId: Int,
        selectedLanguageId: Int,
        variant: Int = 1,
        style: Int = 1,
        option: Int = 1
    ) {
        // Connectivity is checked first; while offline nothing is requested and the state keeps
        // whatever languages it already has.
        viewModelScope.launch(Dispatchers.Main) {
            if (NetworkUtils.isConnected()) {
                viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                    showLoading()
                    // Fetch template from server
                    val response = resumeService.fetchTemplate(templateId, selectedLanguageId, variant, style, option)
                    // hideLoading runs before the result is checked, so the indicator is cleared
                    // on both success and error responses.
                    hideLoading()

                    // A failed response is handed to handleError and nothing is saved or shown.
                    if (!response.isSuccess()) {
                        handleError(response, preferences)
                        return@launch
                    }
                    dbV2Repo.saveTemplate(response.data, selectedLanguageId)

                    // Update languages
                    response.data.languages?.let { languages ->
                        updateState {
                            copy(languages = languages)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Same request as fetchTemplate, but for the language the user picked; after saving it
     * re-enters selectLanguage, which can then read that language's questions from the database,
     * and passes the callback on.
     */
    private fun fetchTemplateForLanguage(
        language: Language,
        variant: Int = 1,
        style: Int = 1,
        option: Int = 1,
        callback: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            if (NetworkUtils.isConnected()) {
                viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
                    showLoading()
                    // Fetch template from server
                    val response = resumeService.fetchTemplate(_uiState.value.templateId, language.id, variant, style, option)
                    hideLoading()

                    if (!response.isSuccess()) {
                        handleError(response, preferences)
                    } else {
                        dbV2Repo.saveTemplate(response.data, language.id)
                        selectLanguage(language, callback)
                    }
                }
            }
        }
    }
    
    fun createResume(
        language: Language,
        languageQuestions: TemplateQuestions?,
        callback: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) { createLock.withLock {
            // A resumeId of 0 or below means no resume exists yet; the first call inserts one and
            // stores the returned row id, and every later call updates that row instead.
            if(_uiState.value.resumeId <= 0) {
                // Create new resume
                val resume = UserResumes(
                    null,
                    template_id = _uiState.value.templateId,
                    title = "",
                    details = "",
                )
                
                // Each template section becomes a ResumeSection with its name, title and
                // result_type, and the list is stored as JSON in details.
                val details = languageQuestions?.let { templateSectionsOf(it) }?.map { q ->
                    ResumeSection(q.name, q.title, q.result_type)
                } as MutableList<ResumeSection>
                
                resume.details = Json.encodeToString(details)
                
                resume.language_id = language.id
                resume.language = languageQuestions!!.language
                
                // The new row id is put into state before the callback runs, so code run by the
                // callback sees it.
                dbV2Repo.insert(resume).let { newItemId ->
                    updateState {
                        copy(resumeId = newItemId.toInt())
                    }
                    callback()
                }
            } else {
                // Update existing resume
                val existingResume = dbV2Repo.database().userResumeDao().findById(_uiState.value.resumeId)
                
                existingResume?.let { resume ->
                    // Get existing details
                    val details = resumeSectionsOf(resume) ?: mutableListOf()
                    
                    // Add new sections from questions
                    languageQuestions?.addSectionsTo(details)
                    
                    // Serialize back to string
                    resume.details = Json.encodeToString(details)
                    resume.language_id = language.id
                    resume.language = languageQuestions?.language

                    // The updated row goes back through insert, carrying the id read from the
                    // database.
                    dbV2Repo.insert(resume)

                    callback()
                } ?: showMessage(messageChannel(), Strings.error_message)
            }
        } }
    }
    
    fun selectLanguage(language: Language, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            // Get questions for selected language
            val questions = dbV2Repo.getTemplateQuestions(_uiState.value.templateId, language.id)
            
            // A fetch happens when no questions are stored, or when they need updating and the
            // device is online; offline, stale questions are used as they are.
            if (questions == null || (questions.needsUpdate() && NetworkUtils.isConnected())) {
                fetchTemplateForLanguage(language, callback = callback)
                return@launch
            }
            createResume(
                language,
                questions
            ) {
                // createResume calls this callback on an IO thread, so it is moved to Main before
                // the caller's callback runs.
                viewModelScope.launch(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }
}
