package wf

import com.ixlalin.core.localization.DefaultLanguages
import com.ixlalin.data.model.resume.entity.ReportLanguage

/**
 * The two report languages that an empty resume_report_languages table is seeded with, as the
 * androidx export seeds it: English (row 1, left to right) and Arabic (row 2, right to left).
 */
object DefaultReportLanguages {

    /**
     * The ids 1 and 2 are the seeded rows' ids; keep them matching the table's.
     */
    fun primary() = ReportLanguage(1, 0, "EN", "English", "LTR", DefaultLanguages.english(), 2)

    fun secondary() = ReportLanguage(2, 0, "AR", "عربي", "RTL", DefaultLanguages.arabic(), 2)
}
