/*
 * Holds the editing state for one resume in a single MutableStateFlow, which the UI reads through
 * observeState and which changes only through send. startEdit records the resume id and starts two
 * background loads: the template questions, which set the language, direction and first template
 * section, and a collected database flow of the resume, which sets the resume and its current
 * section. Section selection, removal of entries and building of EditRequest values all read the
 * latest state snapshot. removeFromSection rewrites the resume's serialized details and saves it
 * through the repository.
 */
package com.ixlalin.ui_compose.resmes.fast_edit

import androidx.lifecycle.viewModelScope
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.TemplateSection
import request.EditRequest
import state.EditState
import actions.EditAction
import repository.DbV2Repo
import mappers.languageOf
import mappers.resumeSectionsOf
import mappers.templateSectionsOf
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import base.BaseViewModel

class FastEditResumeViewModel(
    private val dbV2Repo: DbV2Repo
) : BaseViewModel() {
    private val stateFlow = MutableStateFlow(
        EditState()
    )

    /**
     * Read-only view of stateFlow, so callers outside the class cannot write the state.
     */
    private val state : StateFlow<EditState> = stateFlow.asStateFlow()

    fun observeState(): StateFlow<EditState> = state

    // Applies the transform atomically, retrying when the state changed in between.
    private fun send(transform: EditState.()-> EditState) {
        // The transform may run more than once when another update wins the race, so it must stay
        // free of side effects and only return a new copy.
        while (true){
            val current = stateFlow.value
            if(stateFlow.compareAndSet(current,current.transform())){
                break
            }
        }
    }

    /**
     * Runs on the IO dispatcher; if the repository returns null, the state is left unchanged and
     * onLoaded is never called.
     */
    private fun loadQuestions(templateId: Int, languageId: Int, onLoaded: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            dbV2Repo.getTemplateQuestions(templateId,languageId)?.let { questions->
                send{
                    // With no template sections the selected id falls back to 1, and with no
                    // language the direction falls back to "LTR".
                    copy(questions = questions,
                        language = languageOf(questions),
                        templateSection = templateSectionsOf(questions)?.firstOrNull(),
                        selectedSectionId = templateSectionsOf(questions)?.firstOrNull()?.id ?: 1,
                        direction = languageOf(questions)?.direction ?: "LTR" )
                }
                // The callback is posted to the main dispatcher rather than run on the IO thread.
                viewModelScope.launch(Dispatchers.Main) {
                    onLoaded()
                }
            }
        }
    }

    /**
     * Finds the selected section by id and selects the one after it; with section ids 3, 5 and 7
     * and 5 selected, it selects 7 and returns true, while with 7 selected, or an id not in the
     * list, it returns false. A true result does not mean the selection changed, since
     * selectTemplateSection only updates the state when a resume section has the same name.
     */
    fun moveToNextSection(): Boolean {
        state.value.questions?.let { questions ->
            templateSectionsOf(questions)?.let { sections->
                sections.forEachIndexed{ index,templateSection ->
                    if(templateSection.id == state.value.selectedSectionId && index < sections.size -1){
                        selectTemplateSection(sections[index + 1])
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Pairs the template section with the resume section of the same name and clears any pending
     * edit request; if several resume sections share that name, each one triggers an update and
     * the last one wins.
     */
    fun selectTemplateSection(templateSection: TemplateSection) {
            state.value.resumes?.let { resumes->
                resumeSectionsOf(resumes)?.forEach{ resumeSection ->
                    if(resumeSection.name == templateSection.name){
                        send{
                            copy(
                                selectedSectionId = templateSection.id,
                                templateSection = templateSection,
                                resumeSection = resumeSection,
                                editRequest = null
                            )
                        }
                    }
                }
            }
    }

    /**
     * Removes the entry equal to data from every section with this name, then writes all sections
     * back as JSON into the resume's details and saves it.
     */
    fun removeFromSection(sectionName:String, data: List<ResumeField>){
        state.value.resumes?.let { resume->
            val sections = resumeSectionsOf(resume)
            sections?.forEach{
                if(it.name == sectionName){
                    it.list?.let { items ->
                        items.remove(data)
                    }
                }
            }
            resume.details = Json.encodeToString(sections)

            // Any refreshed resume reaches the state only through the flow collected in
            // loadResumes.
            insertItem(resume){}

        }
    }

    fun resetEdit() = send { copy(editRequest = null) }
    fun setEditRequest(data: EditRequest) = send{ copy(editRequest = data) }

    fun startEdit(resumeId:Int, templateId:Int, languageId:Int){
        // Editing starts only once; a resumeId other than -1 means loading has already been
        // triggered and repeated calls do nothing.
        if(state.value.resumeId == -1){
            // The id is stored before the loads start, so requests built afterwards carry it.
            send { copy(resumeId = resumeId) }
            loadResumes(resumeId)
            loadQuestions(templateId,languageId){

            }
        }
    }

    /**
     * Launched without exceptionHandler on viewModelScope's default dispatcher; the callback gets
     * true once insert returns, and is not called if insert throws.
     */
    fun insertItem(item: Any, callback : (Boolean) -> Unit){
        viewModelScope.launch {
            dbV2Repo.insert(item)
            callback(true)
        }
    }

    fun startEditForSection(){
        // An "object" section is edited in place as an UPDATE of its current fields at index 0;
        // any other type, or no selected section, starts an ADD with empty data.
        val request = if(state.value.resumeSection?.type == "object"){
            EditRequest(
                action = EditAction.UPDATE,
                index = 0,
                resumeId = state.value.resumeId,
                language =  state.value.language,
                data = state.value.resumeSection?.data?.toMutableList() ?: listOf(),
                templateSection = state.value.templateSection,
                )
        } else {
            EditRequest(
                action = EditAction.ADD,
                index = 0,
                resumeId = state.value.resumeId,
                language =  state.value.language,
                data = listOf(),
                templateSection = state.value.templateSection,
            )
        }
        setEditRequest(request)
    }

    /**
     * Looks up the template section by name. ADD always yields an empty request. UPDATE needs both
     * data and a loaded resume, and any other action yields null.
     */
    fun buildRequest(action: EditAction, sectionName: String?, data: List<ResumeField>?): EditRequest? {
        state.value.questions?.let { questions ->
            templateSectionsOf(questions)?.forEach { templateSection ->
                if (templateSection.name == sectionName) {
                    when (action) {
                        EditAction.ADD -> {
                            return EditRequest(
                                action = action,
                                index = 0,
                                resumeId = state.value.resumeId,
                                language = state.value.language,
                                templateSection = templateSection,
                                data = listOf()
                            )
                        }
                        EditAction.UPDATE -> {
                            data?.let { fields ->
                                state.value.resumes?.let { resume ->
                                    resumeSectionsOf(resume)?.forEach { resumeSection ->
                                        if (resumeSection.name == sectionName) {
                                            val index = when (resumeSection.type) {
                                                "array" -> {
                                                    // For an "array" section the index is the position
                                                    // of an equal entry; with entries [a] and [b] and
                                                    // fields [b] it is 1, and a missing list gives 0.
                                                    resumeSection.list?.indexOf(fields)?:0
                                                }
                                                "object" -> 0
                                                else -> 0
                                            }
                                            // An entry that is not found gives -1, and the method
                                            // then returns null.
                                            if (index > -1) {
                                                return EditRequest(
                                                    action = action,
                                                    index = index,
                                                    resumeId = state.value.resumeId,
                                                    language = state.value.language,
                                                    templateSection = templateSection,
                                                    data = fields
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        return null
    }

    /**
     * Collects for as long as viewModelScope lives, so each new resume emitted by the database
     * flow goes through the same steps.
     */
    private fun loadResumes(resumeId: Int) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            resumeFlow(resumeId).collect {
                Timber.tag("UserResume").d("userResume: $it")
                it?.let { resume->
                    resumeSectionsOf(resume)?.toMutableList()?.let { sections->

                        send{ copy(resumes = resume) }
                        // The first emission picks the first section; later ones reselect the
                        // current template section so resumeSection is rebuilt from the new data.
                        if(state.value.resumeSection==null){
                            send{copy(resumeSection = sections.firstOrNull())}
                        } else {
                            state.value.templateSection?.let { section->selectTemplateSection(section) }
                        }
                        // Also true when no language has been loaded yet, so questions can be
                        // requested again alongside the startEdit load.
                        if(!(state.value.language?.id == resume.language_id)){
                            loadQuestions(resume.template_id, resume.language_id){}
                        }
                    }
                }
            }
        }
    }

    private fun resumeFlow(resumeId: Int): Flow<UserResumes?> {
        return dbV2Repo.database()
            .userResumeDao()
            .getUserResume(resumeId)
    }

}
