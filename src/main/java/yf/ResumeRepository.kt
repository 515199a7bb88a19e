package yf

import android.content.Context
import android.database.Cursor
import com.ixlalin.core.models.ReportSettings
import com.ixlalin.core.models.ReportStrings
import com.ixlalin.core.pdf.PdfBuilder
import com.ixlalin.core.pdf.RtlPdfBuilder
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.models.Network
import com.ixlalin.data.models.OtherItem
import com.ixlalin.data.models.Qualification
import com.ixlalin.data.models.Resume
import com.ixlalin.data.models.ResumeDetails
import com.ixlalin.data.models.ResumeExperience
import com.ixlalin.data.models.ResumeHobby
import com.ixlalin.data.models.ResumeLanguage
import com.ixlalin.data.models.Skill
import com.ixlalin.data.models.Training
import com.ixlalin.i.e.LocalDatabase
import com.ixlalin.reports.data.ResumeReport
import com.ixlalin.utils.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Compose export's résumés: one kept on the device (the androidx screens' store, the résumé's
 * id the row's) read into a report, and the report's PDF built as the androidx export builds it.
 */
class ResumeRepository(private val context: Context, private val database: LocalDatabase) {

    /** The active entries of one of the résumé's sections, in the order they were added. */
    private fun <T> section(id: Int, table: String, read: (Cursor) -> T) = readRows(database.getListByResume(id, table, 1), read)

    private fun picture(path: String?) = ImageUtils.loadImage(context, path)

    /** The résumé with its sections and their pictures; an empty one when none is stored under its id. */
    suspend fun loadReport(resumes: UserResumes?): ResumeReport = withContext(Dispatchers.IO) {
        // A null résumé reads id 0; with no row under 0, every part falls back to its empty
        // default.
        val id = resumes?.id ?: 0
        // Only the first row counts, and a missing résumé gives an empty Resume rather than an
        // error.
        val resume = readRows(database.findById(id, "resumes"), Resume::fromCursor).firstOrNull() ?: Resume()
        // The picture is set after the row is read, from the stored imageUrl.
        resume.image = picture(resume.imageUrl)
        ResumeReport(
            resume,
            readRows(database.findByResumeId(id, "resume_details"), ResumeDetails::fromCursor).firstOrNull() ?: ResumeDetails(),
            readRows(database.findByResumeId(id, "resume_networks"), Network::fromCursor).firstOrNull() ?: Network(),
            section(id, "resume_qualifications", Qualification::fromCursor).onEach { it.image = picture(it.imageUrl) },
            section(id, "resume_trainings", Training::fromCursor).onEach { it.image = picture(it.imageUrl) },
            section(id, "resume_experiences", ResumeExperience::fromCursor).onEach { it.image = picture(it.imageUrl) },
            section(id, "resume_languages", ResumeLanguage::fromCursor),
            section(id, "resume_skills", Skill::fromCursor),
            section(id, "resume_hobbies", ResumeHobby::fromCursor),
            section(id, "resume_others", OtherItem::fromCursor).onEach { it.image = picture(it.imageUrl) }
        )
    }

    /** The report's PDF with the language's labels, right to left for an RTL language; its path, "" when none was written. */
    fun renderPdf(report: ResumeReport, fields: ReportStrings?): String {
        // The PDF builders are given only these settings and the labels, so a report field not
        // copied here never reaches the PDF.
        val settings = ReportSettings().apply {
            resume = report.resume
            details = report.resumeDetails
            network = report.resumeNetworks
            qualifications = report.resumeQualificationList
            trainings = report.resumeTrainingList
            experiences = report.resumeExperienceList
            languages = report.resumeLanguageList
            skills = report.resumeSkillList
            hobbies = report.resumeHobbyList
            others = report.resumeOtherList
            template = report.templateNumber
            background = report.backgroundUrl
            color = report.primaryColor
            fontColor = report.fontColor
            fontPath = report.font
            languageCode = report.language
            direction = report.direction
            showImage = report.showPersonalImage
            showTitle = report.showNameAsTitle
            showAttachments = report.showAttachments
            showBackground = report.showBackground
        }
        // The check is case-sensitive: only exactly "RTL" picks the right-to-left builder.
        return (if (settings.direction == "RTL") RtlPdfBuilder() else PdfBuilder()).build(context, settings, fields)
    }
}

/** The rows of a cursor of the androidx screens' store (it stands on its first row), each read; the cursor is closed. */
internal fun <T> readRows(cursor: Cursor, read: (Cursor) -> T): ArrayList<T> = cursor.use {
    // use closes the cursor even when a read throws.
    ArrayList<T>().apply {
        // The loop reads the current row before moving, so the cursor must already stand on its
        // first row; an empty cursor counts as after last and gives an empty list.
        while (!it.isAfterLast) {
            add(read(it))
            it.moveToNext()
        }
    }
}
