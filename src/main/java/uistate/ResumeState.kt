package uistate

import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.data.model.resume.entity.TemplateSection

/** The résumé profile: the résumé, its sections, its template's questions by section name. */
data class ResumeState(
    val resumes: UserResumes = UserResumes(null, title = ""),
    val resumeSections: List<ResumeSection> = emptyList(),
    val questions: TemplateQuestions? = null,
    val questionSections: Map<String, TemplateSection> = emptyMap(),
    val language: Language? = null
)
