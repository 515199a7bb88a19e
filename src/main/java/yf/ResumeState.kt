package yf

import com.ixlalin.data.model.resume.entity.ReportLanguage
import com.ixlalin.reports.data.ResumePDF
import re.ResumeDefaults

/** The Compose export's choices: template, background, report language, font, colours and options. */
data class ResumeState(
    val isPro: Boolean = false,
    val freeCount: Int = 0,
    val templates: List<ResumePDF> = emptyList(),
    val pdfs: List<ResumePDF> = emptyList(),
    val languages: List<ReportLanguage> = emptyList(),
    val selectedLanguage: ReportLanguage = ReportLanguage(),
    val background: ResumePDF = ResumeDefaults.pdfs().first(),
    val selectedTemplate: ResumePDF = ResumeDefaults.templates().first(),
    val font: String = "App font",
    val fontPath: String = "fonts/el_messiri_semi_bold.ttf",
    val fontColor: String = "#000000",
    val primaryColor: String = "#204060",
    val showNameAsTitle: Boolean = false,
    val showAttachments: Boolean = false,
    val showBackground: Boolean = true,
    val showPersonalImage: Boolean = true
)
