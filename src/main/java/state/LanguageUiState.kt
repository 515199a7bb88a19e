package state

import com.ixlalin.data.model.general.entity.Language

/** The template language screen: the template, the language asked for, the résumé, the choices. */
data class LanguageUiState(
    val templateId: Int = -1,
    val languageId: Int = 1,
    val resumeId: Int = -1,
    val languages: List<Language> = emptyList()
)
