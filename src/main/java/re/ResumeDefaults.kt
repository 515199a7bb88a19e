package re

import com.ixlalin.reports.data.ResumePDF

/**
 * The Compose export's templates (1 to 8, priced in points as the androidx export prices them) and
 * backgrounds (free); the first of each is the one chosen at the start.
 */
object ResumeDefaults {

    /**
     * Points of templates 1 to 8 in order: 1 and 2 are free, 8 costs 5.
     */
    private val templatePoints = listOf(0, 0, 1, 1, 1, 2, 2, 5)

    fun templates(): List<ResumePDF> = templatePoints.mapIndexed { i, points ->
        ResumePDF(i + 1, "asset:///images/pdf/ic_cv_ar_t${i + 1}.png", points, i == 0)
    }

    fun pdfs(): List<ResumePDF> = (1..5).map { ResumePDF(it, "asset:///images/background/pdf_back_$it.jpg", 0, it == 1) }
}
