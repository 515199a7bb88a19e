package ag

import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.Form

/** The server export's screen: the résumé, the user's premium, its template and language, the template's forms. */
data class RemoteResumesState(
    val resumes: UserResumes? = null,
    val isPremium: Boolean = false,
    val templateId: Int = 0,
    val languageId: Int = 1,
    val templates: List<Form> = emptyList()
)
