/*
 * Runs a step-by-step editor for one resume section. loadData copies saved field values into the
 * section's questions and shows the first question. changeAnswer keeps the typed input in
 * questionState. navigateQuestion writes that input back into the active question, then moves
 * backward or forward. After the last question, saveSection turns all the answers into fields,
 * merges them into the stored resume's sections and saves it. All screen state lives in one
 * MutableStateFlow exposed read-only as uiState, and every change goes through updateState.
 */
package com.ixlalin.ui_compose.resmes.edit

import androidx.lifecycle.viewModelScope
import state.EditState
import state.QuestionState
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.data.model.resume.entity.TemplateSectionQuestion
import actions.EditAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import repository.DbV2Repo
import base.BaseViewModel
import com.ixlalin.R.string as Strings
import messages.showMessage
import mappers.resumeSectionsOf
import java.util.Locale

class EditResumeViewModel(private val repository: DbV2Repo) : BaseViewModel() {

    private val mutableState = MutableStateFlow(EditState())
    val uiState: StateFlow<EditState> = mutableState.asStateFlow()

    /**
     * Runs on the IO dispatcher and only touches the section whose name matches the one being
     * edited. If the resume is missing, it posts saveError and returns without calling dismiss, so
     * the screen stays open.
     */
    private fun saveSection(fields: List<ResumeField>, dismiss: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            val resume = repository.database().userResumeDao().findById(uiState.value.resumeId)
            if (resume == null) {
                showMessage(messageChannel(), Strings.saveError)
                return@launch
            }
            val sections = resumeSectionsOf(resume).orEmpty()
            sections.forEach { section ->
                if (section.name == uiState.value.section?.name) {
                    when (section.type) {
                        // Object sections hold a single set of fields, other sections hold a list of entries
                        "object" -> {
                            section.data = fields
                            // In the "info" object section, the field named "name" also becomes
                            // the resume title.
                            if (section.name == "info") {
                                section.data.orEmpty().forEach {
                                    when (it.name == "name") {
                                        true -> resume.title = it.value.toString()
                                        false -> {}
                                    }
                                }
                            }
                        }
                        else -> when (uiState.value.mode == EditAction.UPDATE) {
                            // UPDATE mode replaces the entry at selectedIndex; any other mode
                            // appends a new entry. If list is null, nothing is added, but the
                            // resume is still re-encoded and saved.
                            true -> section.list?.set(uiState.value.selectedIndex, fields)
                            false -> section.list?.add(fields)
                        }
                    }
                }
            }
            // Every section, edited or not, is serialized again, so details is rewritten in full
            // before insert.
            resume.details = Json.encodeToString(ListSerializer(ResumeSection.serializer()), sections)
            repository.insert(resume)
            dismiss()
        }
    }

    private fun updateState(reduce: (EditState) -> EditState) {
        // update applies the reducer to the current value atomically and retries if the value
        // changed in between.
        mutableState.update {
            reduce(it)
        }
    }

    private fun showQuestion(question: TemplateSectionQuestion?) {
        // indexOf uses equality, so a null question or one not in the current section leaves the
        // state unchanged. Example: the third of five questions gives index 2, progress "3 - 5"
        // and the next label; the fifth gives finishLabel.
        val index = uiState.value.section?.questions?.indexOf(question) ?: -1
        if (question == null || (index == -1)) return
        val lastQuestionIndex = (uiState.value.section?.questions?.size ?: 0) - 1
        var labelRes: Int = Strings.next
        if (index == lastQuestionIndex) {
            labelRes = Strings.finishLabel
        }
        val normalizedProgress = String.format(
            Locale.ENGLISH,
            "%d - %d", index + 1, uiState.value.section?.questions?.size
        )
        val questionState = QuestionState(
            question.input_type, question.title, question.hintText, question.answer
        )
        updateState {
            it.copy(
                question = question,
                questionState = questionState,
                labelRes = labelRes,
                progressText = normalizedProgress
            )
        }
    }

    fun changeAnswer(answer: String, answerIndex: Int? = null) {
        updateState {
            // Only questionState changes here; the section's question keeps its old answer until
            // navigateQuestion copies it across.
            it.copy(
                questionState = uiState.value.questionState.copy(
                    answer = answer, answerIndex = answerIndex
                )
            )
        }
    }

    fun navigateQuestion(isNext: Boolean, dismiss: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            val section = uiState.value.section
            // The index is -1 when no current question is found. Going forward then shows question
            // 0 (for a non-empty list), and going back dismisses.
            val questionIndex = section?.questions?.indexOf(uiState.value.question) ?: -1
            val activeQuestion = section?.questions?.getOrNull(questionIndex)
            // The answer is written into the question object in place, then the same section is
            // emitted again.
            activeQuestion?.answer = uiState.value.questionState.answer
            updateState { it.copy(section = section) }
            when (isNext) {
                // Example: with 4 questions, index 3 reaches size minus 1 and saves; index 1 shows
                // question 2.
                true -> when (questionIndex >= (section?.questions?.size ?: 0).minus(1)) {
                    true -> {
                        saveSection(
                            fields = section?.questions
                                ?.map { ResumeField(it.name, it.title, it.answer) }
                                ?.toMutableList() ?: mutableListOf(),
                            dismiss = {
                                viewModelScope.launch(Dispatchers.Main) {
                                    dismiss()
                                }
                            }
                        )
                    }
                    false -> showQuestion(section?.questions?.get((questionIndex + 1)))
                }
                false -> when (questionIndex <= 0) {
                    true -> viewModelScope.launch(Dispatchers.Main) {
                        dismiss()
                    }
                    false -> showQuestion(section?.questions?.get((questionIndex - 1)))
                }
            }
        }
    }

    fun loadData(data: EditState) {
        // Passing the section that is already loaded does nothing, so earlier answers are not
        // reset.
        if (uiState.value.section == data.section) return
        data.section?.questions?.forEach { question ->
            data.fields.forEach { field ->
                if (field.name == question.name) {
                    // Null or empty saved values leave the question's current answer as it is.
                    when (field.value.isNullOrEmpty()) {
                        false -> question.answer = field.value
                        true -> {}
                    }
                }
            }
        }
        updateState {
            it.copy(
                mode = data.mode,
                selectedIndex = data.selectedIndex,
                resumeId = data.resumeId,
                language = data.language,
                section = data.section,
                fields = data.fields
            )
        }
        // An empty question list passes null, which showQuestion ignores.
        showQuestion(data.section?.questions?.firstOrNull())
    }

}
