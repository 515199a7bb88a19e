/*
 * Flattens a ReportSettings into the renderer's ResumeData and maps the renderer's own label texts
 * to the report language's labels. It then lets render write the file and reopens that file with a
 * PdfStamper for the extra pages and the background. Subclasses change the renderer, the fixed
 * labels, the direction of drawn text and the birth-date layout by overriding render, fixedLabels,
 * runDirection and birthDate; every other step is shared.
 */
package com.ixlalin.core.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.io.StreamUtil;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.Reports.model.CourseEntry;
import com.ixlalin.Reports.model.ExperienceEntry;
import com.ixlalin.Reports.model.LabelPair;
import com.ixlalin.Reports.model.NameHolder;
import com.ixlalin.Reports.model.ReportItem;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.Reports.model.ValuePair;
import com.ixlalin.Reports.pdf.ResumePdfWriter;
import com.ixlalin.core.localization.DefaultLanguages;
import com.ixlalin.core.models.ReportSettings;
import com.ixlalin.core.models.ReportStrings;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeDetails;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a résumé's PDF from the export screen's settings, left to right: the old generation's
 * renderer (ResumePdfWriter) draws the chosen template in the chosen font and colours with the
 * report language's labels; then the background goes under each page and, when asked, the
 * sections' pictures follow as pages of their own. Returns the file's path, or "" when no PDF was
 * written.
 */
public class PdfBuilder {

    /**
     * language may be null; the renderer then keeps all its own labels, apart from the optional
     * name title.
     */
    public String build(Context context, ReportSettings settings, ReportStrings language) {
        ResumeData data = resumeData(settings);
        data.labels = labels(settings, language);
        String path = render(context, data, settings);
        // If the returned path names no regular file, the renderer wrote nothing, so the result is
        // "" and decorate is skipped.
        if (!new File(path).isFile())
            return "";
        // Any failure while decorating also gives "", even though the rendered file existed.
        try {
            decorate(context, path, settings);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Writes the PDF with this direction's renderer and returns its path. */
    protected String render(Context context, ResumeData data, ReportSettings settings) {
        return new ResumePdfWriter().generatePdf(context, data, settings.template, settings.color, settings.fontPath, settings.showImage);
    }

    /** The labels that this direction's renderer prints itself. */
    protected ReportStrings fixedLabels() {
        return DefaultLanguages.english();
    }

    protected int runDirection() {
        // Used for the attachment names drawn by decorate, so names in right-to-left scripts come
        // out in reading order under RtlPdfBuilder.
        return PdfWriter.RUN_DIRECTION_LTR;
    }

    /** The date "yyyy-M-d" in the parts that the renderer prints as month/day: M/d/yyyy. */
    protected void birthDate(ResumeData data, String[] date) {
        // For "1990-5-17" the parts are 1990, 5 and 17: birthMonth becomes "5" and birthDay
        // "17/1990". Printed after the month, they read 5/17/1990.
        data.birthMonth = date[1];
        data.birthDay = date[2] + "/" + date[0];
    }

    /** Each label that the renderer prints with the report language's one; the title may be the name. */
    private HashMap<String, String> labels(ReportSettings settings, ReportStrings language) {
        // Keyed by the text the renderer prints (the fixed label's value) and holding its
        // replacement. A language with full_name = "Name" gives "Full Name" mapped to "Name".
        HashMap<String, String> labels = new HashMap<>();
        ReportStrings fixed = fixedLabels();
        // Only keys of the fixed set are looked up. A missing or empty label is skipped, so the
        // renderer's own text stays.
        if (language != null)
            for (Map.Entry<String, String> label : fixed.labels.entrySet())
                if (language.get(label.getKey()) != null && !language.get(label.getKey()).isEmpty())
                    labels.put(label.getValue(), language.get(label.getKey()));
        // Put last, so the résumé's name overrides whatever the report language gave for the
        // title. A null or empty name leaves the title alone.
        if (settings.showTitle && !text(settings.resume.name).isEmpty())
            labels.put(fixed.get("title"), settings.resume.name);
        return labels;
    }

    private ResumeData resumeData(ReportSettings settings) {
        ResumeData data = new ResumeData();
        Resume resume = settings.resume;
        ResumeDetails details = settings.details;
        data.fullName = text(resume.name);
        // A second phone is appended after " / ", so "0100" and "0200" give "0100 / 0200". Without
        // a second phone the first stands alone; text() turns a missing value into "".
        data.phone = text(resume.phone2).isEmpty() ? text(resume.phone) : text(resume.phone) + " / " + resume.phone2;
        data.email = text(resume.email);
        data.major = text(resume.majorName);
        if (resume.image != null)
            data.photo = png(resume.image);
        // The date must split on '-' into exactly three parts. Anything else, an empty date
        // included, leaves the birth fields unset.
        String[] date = text(details.birthDate).split("-");
        if (date.length == 3)
            birthDate(data, date);
        data.gender = text(details.gender);
        data.nationality = text(details.nationality);
        data.street = text(details.address);
        data.city = text(details.currentCity);
        data.region = text(details.currentCountry);
        data.experienceYears = details.experienceYear;
        data.about = text(details.about);
        for (Qualification item : settings.qualifications)
            data.qualifications.add(new ReportItem(text(item.name), text(item.placeOfStudy), text(item.graduateAt), text(item.average)));
        for (Training item : settings.trainings)
            data.courses.add(new CourseEntry(text(item.name), text(item.placeOfStudy)));
        // The period joins start and end with " - ", so a missing end gives "2019 - ".
        for (ResumeExperience item : settings.experiences)
            data.experiences.add(new ExperienceEntry(text(item.name), text(item.placeOfWork), text(item.startAt) + " - " + text(item.endAt), text(item.details)));
        for (ResumeLanguage item : settings.languages)
            data.languages.add(new LabelPair(text(item.name), text(item.level)));
        for (Skill item : settings.skills)
            data.skills.add(new ValuePair(text(item.name), text(item.level)));
        for (ResumeHobby item : settings.hobbies)
            data.hobbies.add(new NameHolder(text(item.name)));
        data.fontColor = settings.fontColor;
        return data;
    }

    /** The background under each page, then the sections' pictures, one a page with its name. */
    private void decorate(Context context, String path, ReportSettings settings) throws Exception {
        // Keyed by the Bitmap, so the same picture object in two entries yields a single page.
        // That page keeps its first position but takes the later entry's name.
        LinkedHashMap<Bitmap, String> attachments = new LinkedHashMap<>();
        if (settings.showAttachments) {
            for (Qualification item : settings.qualifications)
                if (item.image != null) attachments.put(item.image, item.name);
            for (Training item : settings.trainings)
                if (item.image != null) attachments.put(item.image, item.name);
            for (ResumeExperience item : settings.experiences)
                if (item.image != null) attachments.put(item.image, item.name);
            for (OtherItem item : settings.others)
                if (item.image != null) attachments.put(item.image, item.title);
        }
        // With nothing to add, the rendered file is left untouched.
        if (attachments.isEmpty() && !settings.showBackground)
            return;

        // The stamper cannot write over the file it reads. So the rendered PDF is moved aside to
        // .part, read from there and rewritten under the original path.
        File pdf = new File(path), rendered = new File(path + ".part");
        if (!pdf.renameTo(rendered))
            throw new IllegalStateException("can't move " + path);
        PdfReader reader = new PdfReader(rendered.getPath());
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(pdf));
        // Loads the chosen font at 14 points, embedded with Identity-H encoding so glyphs of any
        // script can be drawn.
        Font font = new Font(BaseFont.createFont("assets/" + settings.fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 14);
        Rectangle a4 = PageSize.A4;
        for (Map.Entry<Bitmap, String> attachment : attachments.entrySet()) {
            // insertPage also raises the reader's page count, so each picture lands after the last
            // page, including pages inserted before it.
            int page = reader.getNumberOfPages() + 1;
            stamper.insertPage(page, a4);
            Image image = Image.getInstance(png(attachment.getKey()));
            // A4 is 595 × 842 points. The picture fits within 535 × 722 keeping its ratio, is
            // centred, and its top sits 80 points below the page top. A 1000 × 500 bitmap becomes
            // 535 × 267.5 at x 30, y 494.5.
            image.scaleToFit(a4.getWidth() - 60, a4.getHeight() - 120);
            image.setAbsolutePosition((a4.getWidth() - image.getScaledWidth()) / 2, a4.getHeight() - 80 - image.getScaledHeight());
            stamper.getOverContent(page).addImage(image);
            ColumnText.showTextAligned(stamper.getOverContent(page), Element.ALIGN_CENTER, new Phrase(text(attachment.getValue()), font),
                    a4.getWidth() / 2, a4.getHeight() - 50, 0, runDirection(), 0);
        }
        // Runs after the pictures, so their pages get the background too.
        if (settings.showBackground) {
            Image background;
            try (InputStream in = context.getAssets().open(settings.background)) {
                background = Image.getInstance(StreamUtil.inputStreamToArray(in));
            }
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                Rectangle size = reader.getPageSize(page);
                // Stretched to each page's own size regardless of ratio, and drawn under the
                // content so the page's text stays on top. The one Image is reused for every page.
                background.scaleAbsolute(size.getWidth(), size.getHeight());
                background.setAbsolutePosition(0, 0);
                stamper.getUnderContent(page).addImage(background);
            }
        }
        // Closing the stamper writes the new file. The reader is closed after it, and only then is
        // the moved copy deleted.
        stamper.close();
        reader.close();
        rendered.delete();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. This serves both the photo and
        // the attachment pictures.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
