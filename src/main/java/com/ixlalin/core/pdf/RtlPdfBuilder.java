package com.ixlalin.core.pdf;

import android.content.Context;

import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.Reports.pdf.ResumePdfGenerator;
import com.ixlalin.core.localization.DefaultLanguages;
import com.ixlalin.core.models.ReportSettings;
import com.ixlalin.core.models.ReportStrings;

/**
 * Builds a résumé's PDF right to left, as PdfBuilder does, with the old generation's right-to-left
 * renderer (ResumePdfGenerator), whose own labels are Arabic.
 */
public class RtlPdfBuilder extends PdfBuilder {

    /**
     * The same data and labels flow through as in PdfBuilder. Only the renderer, the fixed labels
     * (matched by their Arabic text), the caption direction and the date order differ.
     */
    @Override
    protected String render(Context context, ResumeData data, ReportSettings settings) {
        return new ResumePdfGenerator().createPdf(context, data, settings.template, settings.color, settings.fontPath, settings.showImage);
    }

    @Override
    protected ReportStrings fixedLabels() {
        return DefaultLanguages.arabic();
    }

    @Override
    protected int runDirection() {
        return PdfWriter.RUN_DIRECTION_RTL;
    }

    /** The renderer prints day/month: d/M/yyyy. */
    @Override
    protected void birthDate(ResumeData data, String[] date) {
        // For example, "1990-7-15" gives birthDay "15" and birthMonth "7/1990", which prints as
        // 15/7/1990.
        data.birthDay = date[2];
        data.birthMonth = date[1] + "/" + date[0];
    }
}
