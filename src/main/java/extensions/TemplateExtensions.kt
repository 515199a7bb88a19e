package extensions

import com.ixlalin.data.database.v2.tables.TemplateQuestions
import com.ixlalin.data.database.v2.tables.Templates
import com.ixlalin.data.model.general.entity.Language
import com.ixlalin.data.model.resume.entity.ResumeSection
import mappers.fromJson
import mappers.templateSectionsOf

// The stored templates as the template language screen reads them.

/** A stored template or its questions are fetched again a day after they were stored. */
private const val REFRESH_AFTER_MS = 24 * 60 * 60 * 1000L

/**
 * Exactly a day old still counts as fresh. Example: a value stored 86,400,001 ms ago is outdated.
 */
private fun outdated(timestamp: Long) = System.currentTimeMillis() - timestamp > REFRESH_AFTER_MS

fun Templates.isOutdated(): Boolean = outdated(timestamp)

fun TemplateQuestions.needsUpdate(): Boolean = outdated(timestamp)

/** The languages that the template is written in. */
fun Templates.templateLanguages(): List<Language>? = fromJson(languages)

/** Adds an empty section to a résumé's sections for each of the template's that it lacks. */
fun TemplateQuestions.addSectionsTo(sections: MutableList<ResumeSection>) {
    // No template sections adds nothing. The résumé's sections keep their order, new ones go at
    // the end, and matching is by name only. A name repeated in the template is added once.
    templateSectionsOf(this).orEmpty().forEach { section ->
        if (sections.none { it.name == section.name })
            sections.add(ResumeSection(section.name, section.title, section.result_type))
    }
}
