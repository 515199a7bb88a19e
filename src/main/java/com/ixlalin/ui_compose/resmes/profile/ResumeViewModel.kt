/*
 * Keeps one ResumeState flow for a single resume screen. initialize starts a database observer for
 * the resume and a load of the template questions, and both write their results into the state
 * through updateState. Each resume emission refreshes the parsed sections and may reload questions
 * for the resume's language. buildSectionEdit reads the current state to build an EditRequest, and
 * removeSectionItem edits the parsed sections, writes them back as JSON and saves the resume.
 */
package com.ixlalin.ui_compose.resmes.profile

import actions.EditAction
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.ixlalin.data.model.resume.entity.ResumeField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import mappers.languageOf
import mappers.questionIndex
import mappers.resumeSectionsOf
import mappers.templateSectionsOf
import repository.DbV2Repo
import request.EditRequest
import timber.log.Timber
import uistate.ResumeState

class ResumeViewModel(private val dbRepo: DbV2Repo) : BaseViewModel() {

    private val state: MutableStateFlow<ResumeState> = MutableStateFlow(ResumeState())
    val stateFlow: StateFlow<ResumeState> = state.asStateFlow()
    /**
     * Holds the id passed to initialize, copied into every EditRequest this builds.
     */
    private var selectedId = -1

    /**
     * state.update reapplies the lambda if another coroutine changed the state in between, so the
     * question load and the resume observer each keep the fields the other set.
     */
    private fun updateState(update: ResumeState.() -> ResumeState) {
        state.update { it.update() }
    }

    fun initialize(id: Int, templateId: Int, languageId: Int) {
        // -1 marks the view model as not yet initialized, so only the first call starts the
        // observer and the question load; later calls, even with a different id, do nothing.
        if (selectedId == -1) {
            selectedId = id
            observeResume(id)
            loadQuestions(templateId, languageId) { }
        }
    }

    /**
     * When the repository returns null, the state is left as it was and the callback is not
     * called; exceptions go to exceptionHandler.
     */
    private fun loadQuestions(templateId: Int, languageId: Int, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            val questions = dbRepo.getTemplateQuestions(templateId, languageId)
            questions?.let { questions ->
                updateState {
                    copy(
                        questions = questions, questionSections = questionIndex(questions)
                    )
                }
                viewModelScope.launch(Dispatchers.Main) { callback() }
            }
        }
    }

    private fun resumeFlow(id: Int) = dbRepo.database().userResumeDao().getUserResume(id)

    private fun observeResume(id: Int) {
        // The collection lasts as long as viewModelScope, so every emitted resume passes through
        // the block below.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            resumeFlow(id).collect { userResume ->
                Timber.tag("UserResume").d("userResume: $userResume")
                userResume?.let {
                    // When resumeSectionsOf gives null, the state keeps its old sections, but the
                    // question reload check below still runs.
                    val resumeSections = resumeSectionsOf(userResume)?.toList()
                    resumeSections?.let {
                        updateState {
                            copy(
                                resumes = userResume,
                                resumeSections = it
                            )
                        }
                    }
                    // Reload the questions when they are not yet loaded for the resume's language
                    if (state.value.language?.let { userResume.language_id == it.id } != true) {
                        loadQuestions(userResume.template_id, userResume.language_id) {}
                    }
                }
            }
        }
    }

    /**
     * The callback always receives true once insert returns; if insert throws, it is never called.
     */
    fun saveItem(item: Any, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            dbRepo.insert(item)
            callback(true)
        }
    }

    /**
     * Returns null when questions are not loaded, no template section has sectionName, or an
     * UPDATE has null data or no matching item.
     */
    fun buildSectionEdit(
        action: EditAction,
        sectionName: String?,
        data: List<ResumeField>?
    ): EditRequest? {
        stateFlow.value.questions?.let { questionsConfig ->
            templateSectionsOf(questionsConfig)?.let { questionSections ->
                questionSections.forEach { questionSection ->
                    if (questionSection.name == sectionName) {
                        // An ADD request always uses index 0 and empty data, whatever data was
                        // passed.
                        if (action == EditAction.ADD) {
                            return EditRequest(
                                action = action,
                                index = 0,
                                resumeId = selectedId,
                                language = languageOf(stateFlow.value.resumes),
                                templateSection = questionSection,
                                data = emptyList()
                            )
                        }
                        if (action == EditAction.UPDATE && data != null) {
                            for (resumeSection in stateFlow.value.resumeSections) {
                                if (resumeSection.name == sectionName) {
                                    if (resumeSection.type == "array") {
                                        // indexOf compares with equals, so a list [a, b] with data
                                        // equal to b gives 1. A null list gives 0. A miss gives
                                        // -1, and the search moves on to the next resume section.
                                        val index =
                                            resumeSection.list?.indexOf(data) ?: 0
                                        if (index > -1) {
                                            return EditRequest(
                                                action = action,
                                                index = index,
                                                resumeId = selectedId,
                                                language = languageOf(stateFlow.value.resumes),
                                                templateSection = questionSection,
                                                data = data,
                                            )
                                        }
                                    } else {
                                        // A section whose type is not "array" is edited as a
                                        // whole, so its index is always 0.
                                        return EditRequest(
                                            action = action,
                                            index = 0,
                                            resumeId = selectedId,
                                            language = languageOf(stateFlow.value.resumes),
                                            templateSection = questionSection,
                                            data = data
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun removeSectionItem(sectionName: String, data: List<ResumeField>) {
        stateFlow.value.resumes.let { resume ->
            val resumeSections = resumeSectionsOf(resume)
            // remove drops only the first element equal to data and changes the parsed list in
            // place, which is then encoded below.
            resumeSections?.let {
                it.forEach { resumeSection ->
                    if (resumeSection.name == sectionName) resumeSection.list?.remove(data)
                }
            }
            // If resumeSectionsOf gave null, null is encoded and stored as the details.
            resume.details = Json.encodeToString(resumeSections)
            saveItem(resume) { }
        }
    }
}
