package state

import actions.EditAction
import com.ixlalin.R
import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.data.model.resume.entity.TemplateSection
import com.ixlalin.data.model.resume.entity.TemplateSectionQuestion
import request.EditRequest

/** The state of the résumé section editors: the question-by-question one and the quick one. */
data class EditState(
    // the résumé (of both editors); the section editor: the section and entry edited, the question shown
    val resumeId: Int = -1,
    val section: TemplateSection? = null,
    val mode: EditAction = EditAction.ADD,
    val selectedIndex: Int = 0,
    val language: Language? = null,
    val fields: List<ResumeField> = emptyList(),
    val question: TemplateSectionQuestion? = null,
    val questionState: QuestionState = QuestionState(),
    val labelRes: Int = R.string.next,
    val progressText: String = "",
    // the quick editor: the template's questions, the résumé and the section in turn
    val questions: TemplateQuestions? = null,
    val templateSection: TemplateSection? = null,
    val selectedSectionId: Long = 0,
    val direction: String = "LTR",
    val resumes: UserResumes? = null,
    val resumeSection: ResumeSection? = null,
    val editRequest: EditRequest? = null
)

/** The question on screen: its input type, title, hint and the answer typed so far. */
data class QuestionState(
    val inputType: String = "",
    val title: String = "",
    val hint: String? = null,
    val answer: String = "",
    val answerIndex: Int? = null
)
