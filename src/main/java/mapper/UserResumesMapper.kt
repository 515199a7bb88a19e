package mapper

import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.ui_compose.resmes.list.Resume
import mappers.languageOf
import mappers.resumeSectionsOf

/** A stored résumé as a row of the résumés list, with the contact fields of its "info" section. */
object UserResumesMapper {

    fun toResume(resume: UserResumes): Resume {
        val info = resumeSectionsOf(resume)?.firstOrNull { it.name == "info" }?.data.orEmpty()
        fun field(name: String) = info.firstOrNull { it.name == name }?.value
        return Resume(
            id = resume.id,
            user_id = resume.user_id,
            template_id = resume.template_id,
            language_id = resume.language_id,
            name = field("name") ?: resume.title,
            phone = field("phone"),
            email = field("email"),
            img_url = field("img_url"),
            major_name = field("major_name"),
            address = field("address"),
            language = languageOf(resume),
            userResumes = resume
        )
    }
}
