package request

import actions.EditAction
import android.os.Parcelable
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.TemplateSection
import kotlinx.parcelize.Parcelize

/**
 * What the section editor is opened with: the action, the entry's index in the section, the
 * résumé's id, its language, the template section and the entry's fields.
 */
@Parcelize
data class EditRequest(
    val action: EditAction,
    val index: Int,
    val resumeId: Int,
    val language: Language?,
    val data: List<ResumeField>,
    val templateSection: TemplateSection?
) : Parcelable
