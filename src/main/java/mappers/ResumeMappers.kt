package mappers

import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.resume.entity.Form
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.data.model.resume.entity.TemplateSection
import kotlinx.serialization.json.Json

// The JSON columns of the Room rows read back: a résumé's sections and language, a template's
// sections, language and forms. Absent or unreadable JSON gives null.

internal val json = Json { ignoreUnknownKeys = true }

/** The value that the JSON text holds; null when there is none or it can't be read. */
internal inline fun <reified T> fromJson(text: String?): T? =
    text?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

fun resumeSectionsOf(resume: UserResumes): MutableList<ResumeSection>? = fromJson(resume.details)

fun languageOf(resume: UserResumes): Language? = fromJson(resume.language)

fun templateSectionsOf(questions: TemplateQuestions): List<TemplateSection>? = fromJson(questions.sections)

fun languageOf(questions: TemplateQuestions): Language? = fromJson(questions.language)

/** The template's sections by name. */
fun questionIndex(questions: TemplateQuestions): Map<String, TemplateSection> =
    templateSectionsOf(questions).orEmpty().associateBy { it.name }

/** The forms that a stored template is rendered in by the server. */
fun formsOf(template: Templates): List<Form>? = fromJson(template.forms)
