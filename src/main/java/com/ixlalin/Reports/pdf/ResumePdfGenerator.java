/*
 * Builds an A4 resume PDF on external storage from a ResumeData object, laying its fields out as
 * nested iText PdfPTable grids in one of eight fixed arrangements. createPdf is the only public
 * method. It stores the context, photo flag, data, font and color in fields, creates the output
 * file, opens the Document and adds a common header table. It then calls one renderTemplate method
 * chosen by number. Each renderer reads those fields instead of taking parameters, adds its tables
 * to the already open Document, and rethrows any failure as a RuntimeException, which createPdf
 * catches before it closes the Document and returns the file path or an empty string.
 */
package com.ixlalin.Reports.pdf;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.R;
import com.ixlalin.Reports.model.CourseEntry;
import com.ixlalin.Reports.model.ExperienceEntry;
import com.ixlalin.Reports.model.LabelPair;
import com.ixlalin.Reports.model.NameHolder;
import com.ixlalin.Reports.model.PdfCells;
import com.ixlalin.Reports.model.ReportItem;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.Reports.model.ValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Renders resume data into a PDF file using one of eight templates.
 * The public entry point is createPdf(Context, ResumeData, templateNumber, colorHex, fontPath, withPhoto).
 */
public class ResumePdfGenerator {

    /**
     * Passed to PdfCells.loadImage by every renderer that places a drawable beside a line of text.
     * createPdf assigns it at the start of each call, before any renderer runs, so it always holds
     * the context of the current call while rendering.
     */
    private Context context;
    /**
     * Embedded font built in createPdf from the asset path with IDENTITY_H encoding. Every text
     * cell in every template receives this one object, so all text in a single PDF shares one
     * typeface, and changing it mid-render would mix fonts between sections.
     */
    private BaseFont font;
    /**
     * Text and accent color parsed from the value given to createPdf. It is passed together with
     * the font to each PdfCells helper, so headings, labels and values throughout the document all
     * use this single color.
     */
    private BaseColor color;

    /**
     * Copied from the withPhoto argument on every createPdf call. A renderer embeds the photo only
     * when this flag is true and resume.photo is also non-null, so either condition failing on its
     * own leaves the photo out and, depending on the template, puts an empty cell or nothing in
     * its place.
     */
    private boolean showPhoto = false;
    /**
     * The resume being rendered, replaced on each createPdf call. Renderers read it directly
     * rather than receiving it, so they depend on createPdf assigning it first. An instance should
     * run one createPdf call at a time, because a second call would overwrite the data, font and
     * color the first call's renderer is still reading.
     */
    private ResumeData resume = null;

    // -------------------------------------------------------------------------
    // Template renderers
    // -------------------------------------------------------------------------
    private void renderTemplateOne(Document document) {
        // Any exception, including a null text field reaching equals(""), ends rendering at that
        // point and is passed on, so createPdf returns "" for the unfinished PDF.
        try {

            // The null check only guards this method. createPdf already reads data.fullName when
            // naming the output file, so a null resume fails there, before any renderer is
            // reached.
            if (resume != null) {
                PdfPTable resumeTable = new PdfPTable(2);
                // Two columns in a 1 to 3 ratio. With the locked total width of 535 points set
                // below (A4's 595 minus 60), the first column gets 133.75 points for the photo and
                // the second 401.25 points for the personal details table, before cell padding.
                resumeTable.setWidths(new float[]{1, 3});
                // The default cell only styles cells the table builds itself from strings, images
                // and nested tables, such as the photo and the details table. PdfPCell objects
                // returned by PdfCells keep their own border settings, which is why later code
                // sets NO_BORDER on each of them explicitly.
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // Row one pairs this empty cell with the section heading so the heading sits over
                // the details column. PdfPTable fills cells left to right, row by row, so removing
                // this cell would move the heading over the photo column and shift every later
                // cell by one position.
                resumeTable.addCell(PdfCells.underlinedCell("", font, color));
                resumeTable.addCell(PdfCells.underlinedCell("المعلومات الشخصية", font, color));
                // Either branch adds exactly one cell, keeping row two as photo then details. The
                // empty-string cell matters when there is no photo: without it the details table
                // would land in the narrow first column and, with no partner, form an incomplete
                // row, which PdfPTable does not draw.
                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    resumeTable.addCell(img);
                } else {
                    resumeTable.addCell("");
                }

                PdfPTable resumeTable2 = new PdfPTable(2);
                // Value column first, label column second, in a 2 to 1 ratio. Inside the
                // 401.25-point details column that is about 267.5 points for the value and 133.75
                // for the label, less the padding of the enclosing cell.
                resumeTable2.setWidths(new float[]{2, 1});

                // Every detail block adds its value cell and then its label cell, two cells for a
                // two-column table. Each present field therefore fills exactly one row and a
                // skipped field leaves no gap. Adding one cell without the other would pair every
                // later value with the wrong label.
                if (!this.resume.fullName.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.fullName, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الاسم", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.phone.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.phone, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("رقم الهاتف", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.email.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.email, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("البريد الإلكتروني", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                // The row appears if either part is set and joins day then month with a slash.
                // birthDay "7" with birthMonth "3" gives "7/3", while day "7" with an empty month
                // gives "7/". No year field is printed.
                if (!this.resume.birthMonth.equals("") || !this.resume.birthDay.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.birthDay + "/" + resume.birthMonth, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("تاريخ الميلاد", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.gender.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.gender, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الجنس", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.nationality.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.nationality, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الجنسية", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                // Shown when any of the three parts is non-empty, and always joined in street,
                // city, region order with two slashes. Only city "X" set gives "/X/", and all
                // three set to "S", "X" and "R" gives "S/X/R".
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("العنوان", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.major.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.major, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("التخصص", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }

                // Unlike the text fields, this one is compared with zero, so zero years hides the
                // row. Any other value is turned into text by string concatenation, so 3 becomes
                // "3".
                if (resume.experienceYears != 0) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("سنوات الخبرة", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.about.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.about, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("حول", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }

                // The details table becomes the second cell of row two, beside the photo or its
                // empty placeholder. Nesting it here, instead of adding it to the document, keeps
                // the photo and the personal details in the same row.
                resumeTable.addCell(resumeTable2);

                // Every table added to the document in this file gets this 535-point width.
                // setLockedWidth(true) makes iText use that absolute width. Without it the table
                // would fall back to its width percentage and ignore the 535.
                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                // The personal block is added before any list section, so it always comes first
                // after the common header. The sections below follow in a fixed order:
                // qualifications, courses, experiences, languages, skills and hobbies. Each is
                // added only when its list has entries.
                document.add(resumeTable);
                // A null or empty list skips the whole section, heading included, so no heading is
                // printed over an empty grid.
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    // Each section is a one-column outer table holding the heading cell and then
                    // the grid as a nested table, so the heading and its entries reach the
                    // document in a single add call.
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    // The headers are added in the same order as the data cells in the loop below,
                    // and both run right to left. Each header must stay in step with its field
                    // (average, date, place, name).
                    PdfPTable resumeTable5 = new PdfPTable(4);
                    PdfPCell s = PdfCells.boldBorderedCell("التقدير", font, color);
                    resumeTable5.addCell(s);
                    PdfPCell s1 = PdfCells.boldBorderedCell("تأريخ التخرج", font, color);
                    resumeTable5.addCell(s1);
                    PdfPCell s2 = PdfCells.boldBorderedCell("مكان الدراسة", font, color);
                    resumeTable5.addCell(s2);
                    PdfPCell s3 = PdfCells.boldBorderedCell("اسم الشهاده", font, color);
                    resumeTable5.addCell(s3);
                    // One heading row plus one row per qualification. Two qualifications add 4
                    // header cells and 8 data cells, 12 cells in three complete rows. Each
                    // iteration adds exactly four cells, so no entry ever spills into the next
                    // entry's row.
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPCell c1 = PdfCells.plainCell(qualifications.get(i).average, font, color);
                        c1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c1);
                        PdfPCell c2 = PdfCells.plainCell(qualifications.get(i).date, font, color);
                        c2.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c2);
                        PdfPCell c3 = PdfCells.plainCell(qualifications.get(i).place, font, color);
                        c3.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c3);
                        PdfPCell c4 = PdfCells.plainCell(qualifications.get(i).name, font, color);
                        c4.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c4);
                    }
                    resumeTable4.addCell(resumeTable5);
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    // Two columns. The first heading sits over place and the second over name, and
                    // each course adds place then name in that same left-to-right order, which
                    // keeps every value under its heading. Three courses make four rows of two
                    // cells.
                    PdfPTable resumeTable5 = new PdfPTable(2);
                    PdfPCell s0 = PdfCells.boldBorderedCell("مكان انعقاد الدورة", font, color);
                    resumeTable5.addCell(s0);
                    PdfPCell s1 = PdfCells.boldBorderedCell("اسم الدوره التدريبية", font, color);
                    resumeTable5.addCell(s1);
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPCell c1 = PdfCells.plainCell(courses.get(i).place, font, color);
                        c1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c1);
                        PdfPCell c2 = PdfCells.plainCell(courses.get(i).name, font, color);
                        c2.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c2);
                    }
                    resumeTable4.addCell(resumeTable5);
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    PdfPTable resumeTable5 = new PdfPTable(4);
                    // Four columns whose headings are added in the same order the loop adds
                    // details, period, place and name. Changing only one of the two orders would
                    // put every value under the wrong heading.
                    PdfPCell s0 = PdfCells.boldBorderedCell("تفاصيل", font, color);
                    resumeTable5.addCell(s0);
                    PdfPCell s1 = PdfCells.boldBorderedCell("الفترة", font, color);
                    resumeTable5.addCell(s1);
                    PdfPCell s2 = PdfCells.boldBorderedCell("المكان", font, color);
                    resumeTable5.addCell(s2);
                    PdfPCell s3 = PdfCells.boldBorderedCell("الوظيفة", font, color);
                    resumeTable5.addCell(s3);
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPCell c1 = PdfCells.plainCell(experiences.get(i).details, font, color);
                        c1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c1);
                        PdfPCell c2 = PdfCells.plainCell(experiences.get(i).period, font, color);
                        c2.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c2);
                        PdfPCell c3 = PdfCells.plainCell(experiences.get(i).place, font, color);
                        c3.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c3);
                        PdfPCell c4 = PdfCells.plainCell(experiences.get(i).name, font, color);
                        c4.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c4);
                    }
                    resumeTable4.addCell(resumeTable5);

                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    // Two columns. The first heading sits over each entry's text and the second
                    // over its key, because the loop adds text before key.
                    PdfPTable resumeTable5 = new PdfPTable(2);
                    PdfPCell s0 = PdfCells.boldBorderedCell("المستوى", font, color);
                    resumeTable5.addCell(s0);
                    PdfPCell s1 = PdfCells.boldBorderedCell("اسم اللغه", font, color);
                    resumeTable5.addCell(s1);
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPCell c1 = PdfCells.plainCell(languages.get(i).text, font, color);
                        c1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c1);
                        PdfPCell c2 = PdfCells.plainCell(languages.get(i).key, font, color);
                        c2.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(c2);
                    }
                    resumeTable4.addCell(resumeTable5);

                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    // Skills get no grid. Each entry becomes its own two-column table, text on the
                    // left and the drawable from PdfCells.loadImage on the right, and is added as
                    // one row of the section table. The 21 to 1 ratio leaves about 535 / 22 ≈ 24.3
                    // points for the drawable, before padding.
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // Key and text are joined with " - ", so key "A" and text "B" give the
                        // line "A - B".
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    // Hobbies use the same one-line layout as skills but print only the name, with
                    // no separator.
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // setWidths, Image.getInstance and document.add throw checked exceptions. Wrapping
            // them in an unchecked RuntimeException lets the method declare no throws clause while
            // createPdf still receives the failure. Tables already added to the document before
            // the failure stay there.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateTwo(Document document) {
        try {

            if (resume != null) {
                // The personal block is built exactly as in template one: 1 to 3 columns with a
                // photo or empty cell and a nested details table. Only the list sections below
                // differ.
                PdfPTable resumeTable = new PdfPTable(2);
                resumeTable.setWidths(new float[]{1, 3});
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                resumeTable.addCell(PdfCells.underlinedCell("", font, color));
                resumeTable.addCell(PdfCells.underlinedCell("المعلومات الشخصية", font, color));
                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    resumeTable.addCell(img);
                } else {
                    resumeTable.addCell("");
                }


                PdfPTable resumeTable2 = new PdfPTable(2);
                resumeTable2.setWidths(new float[]{2, 1});

                if (!this.resume.fullName.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.fullName, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الاسم", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.phone.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.phone, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("رقم الهاتف", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.email.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.email, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("البريد الإلكتروني", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.birthMonth.equals("") || !this.resume.birthDay.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.birthDay + "/" + resume.birthMonth, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("تاريخ الميلاد", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.gender.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.gender, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الجنس", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.nationality.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.nationality, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("الجنسية", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("العنوان", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.major.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.major, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("التخصص", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (resume.experienceYears != 0) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("سنوات الخبرة", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.about.equals("")) {
                    resumeTable2.addCell(PdfCells.cellWithDirection(resume.about, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell(PdfCells.cellWithDirection("حول", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }

                resumeTable.addCell(resumeTable2);

                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                document.add(resumeTable);
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    // Instead of a headed grid, each qualification becomes one line of text in a
                    // 21 to 1 table, with a drawable in the narrow right column. For name "N",
                    // place "P", date "D" and average "A" the line reads "N - P - D - A".
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // The fields are joined as name - place - date - average, in the reverse of
                        // the column order used by template one.
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    // Each section gets its own locked 535-point width and its own document.add
                    // call. The sections are therefore separate blocks in the document, not rows
                    // of one outer table.
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // Courses join name then place, while template one's grid puts place in
                        // the first column. For name "N" and place "P" the line reads "N - P".
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // All four experience fields go on one line in name, place, period,
                        // details order. Separators are always written, so an entry with empty
                        // details still ends with " - ".
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // Languages print key before text here, while template one's grid puts
                        // text in the first column and key in the second.
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                // Skills and hobbies below use the same one-line layout and joining as template
                // one.
                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable5 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable5.addCell(s1);
                        resumeTable5.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable4.addCell(resumeTable5);
                    }
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The same wrapping as in template one applies. Because this template adds its
            // personal block and each section separately, a failure partway leaves the blocks
            // added before it in the document.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateThree(Document document) {
        try {

            if (resume != null) {
                PdfPTable resumeTable = new PdfPTable(2);
                // This reverses template one's ratio. The wide 401.25-point left column takes the
                // heading, details and every section. The narrow 133.75-point right column takes
                // the photo and the contact lines. The addCell order at the end decides which
                // table goes on which side.
                resumeTable.setWidths(new float[]{3, 1}); // Set relative width
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // The right-hand column has one cell per row, so the photo, when shown, simply
                // becomes the first row. With one column no placeholder is needed, because every
                // single cell already completes its row.
                PdfPTable resumeTable2 = new PdfPTable(1);
                resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    resumeTable2.addCell(img);
                }

                // Each contact line is text plus a drawable in an 8 to 1 ratio. Inside the
                // 133.75-point column the drawable gets about 14.9 points and the text about
                // 118.9, before padding.
                PdfPTable resumeTable3 = new PdfPTable(new float[]{8f, 1f});
                resumeTable3.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // Every present contact field adds a text cell and a drawable cell, completing one
                // row, so a missing field just shortens the list. Only name, phone, email and
                // address appear here. The other personal fields go in the left column.
                if (!this.resume.fullName.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.fullName, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                }
                if (!this.resume.phone.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.phone, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                }
                if (!this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.email, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                }

                // The contact table becomes the next row of the right-hand column, below the photo
                // when there is one.
                resumeTable2.addCell(resumeTable3);

                // The left-hand column is a one-column table that collects the heading, the
                // details grid and then each list section as further rows. Nothing on this side is
                // added to the document directly.
                PdfPTable resumeTable4 = new PdfPTable(1);
                resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                resumeTable4.addCell(PdfCells.underlinedCell("المعلومات الشخصية", font, color));

                // Value then label in a 2 to 1 ratio, about 267.5 and 133.75 points within the
                // 401.25-point column. It holds the fields the contact column leaves out:
                // nationality, gender, birth date, major, years of experience and about.
                PdfPTable resumeTable5 = new PdfPTable(2);
                resumeTable5.setWidths(new float[]{2, 1});

                if (!this.resume.nationality.equals("")) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.nationality, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("الجنسية", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.gender.equals("")) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.gender, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("الجنس", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.birthMonth.equals("") || !this.resume.birthDay.equals("")) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.birthDay + "/" + resume.birthMonth, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("تاريخ الميلاد", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.major.equals("")) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.major, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("التخصص", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (resume.experienceYears != 0) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("سنوات الخبرة", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                if (!this.resume.about.equals("")) {
                    resumeTable5.addCell(PdfCells.cellWithDirection(resume.about, font, color, 1)).setBorder(Rectangle.NO_BORDER);
                    resumeTable5.addCell(PdfCells.cellWithDirection("حول", font, color, 1)).setBorder(Rectangle.NO_BORDER);
                }
                resumeTable4.addCell(resumeTable5);

                // A non-empty section is built as its own one-column table, heading first and one
                // 21 to 1 line per entry, and is then appended as a single row of resumeTable4. A
                // null or empty list appends nothing, and the next section moves up.
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable5_2 = new PdfPTable(1);
                    resumeTable5_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_2.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_2.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_2);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable5_3 = new PdfPTable(1);
                    resumeTable5_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_3.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_3);
                }

                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable5_4 = new PdfPTable(1);
                    resumeTable5_4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_4.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable5_5 = new PdfPTable(1);
                    resumeTable5_5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_5.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_5.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_5);
                }

                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable5_6 = new PdfPTable(1);
                    resumeTable5_6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_6.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_6.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_6);
                }

                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable5_7 = new PdfPTable(1);
                    resumeTable5_7.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_7.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_7.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_7);
                }
                // The add order fixes the sides. The first cell goes left into the 3-part column
                // and the second goes right into the 1-part column. These two cells complete the
                // table's only row, so adding just one would leave an incomplete row that
                // PdfPTable does not draw.
                resumeTable.addCell(resumeTable4);
                resumeTable.addCell(resumeTable2);

                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                // The whole layout reaches the document in one add call, so the two columns form a
                // single row of one table.
                document.add(resumeTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This renderer calls document.add only once, at the end. An exception before that
            // point therefore leaves the page with just the common header from createPdf.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateFour(Document document) {
        try {

            if (resume != null) {
                PdfPTable resumeTable = new PdfPTable(2);
                // The same 3 to 1 split as template three, with sections on the left and photo and
                // contact lines on the right. Here the left side has no details grid.
                resumeTable.setWidths(new float[]{3, 1}); // Set relative width
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                PdfPTable resumeTable2 = new PdfPTable(1);
                resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    resumeTable2.addCell(img);
                }

                PdfPTable resumeTable3 = new PdfPTable(new float[]{8f, 1f});
                resumeTable3.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (!this.resume.fullName.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.fullName, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                }
                // Major joins the contact column here, paired with its own drawable, and takes one
                // row between name and phone. In template three major sits in the details grid
                // instead.
                if (!this.resume.major.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.major, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_info_primary_24dp));
                }
                if (!this.resume.phone.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.phone, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                }
                if (!this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.email, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                }

                resumeTable2.addCell(resumeTable3);


                // This left column starts with the about text instead of a details grid.
                // Nationality, gender, birth date and years of experience are therefore not
                // printed by this template at all.
                PdfPTable resumeTable4 = new PdfPTable(1);
                resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                // The heading and the text become two separate rows of resumeTable4 and are added
                // only together, so an empty about leaves out both.
                if (!this.resume.about.equals("")) {
                    resumeTable4.addCell(PdfCells.underlinedCell("حول", font, color));
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.about, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                }

                // From here the list sections are built and appended as rows of resumeTable4
                // exactly as in template three.
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable5_2 = new PdfPTable(1);
                    resumeTable5_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_2.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_2.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_2);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable5_3 = new PdfPTable(1);
                    resumeTable5_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_3.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_3);
                }


                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable5_4 = new PdfPTable(1);
                    resumeTable5_4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_4.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable5_5 = new PdfPTable(1);
                    resumeTable5_5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_5.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_5.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_5);
                }


                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable5_6 = new PdfPTable(1);
                    resumeTable5_6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_6.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_6.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_6);
                }


                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable5_7 = new PdfPTable(1);
                    resumeTable5_7.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_7.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_7.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_7);
                }
                // Sections go left and contact goes right, as in template three. The two cells
                // fill the single row of the 3 to 1 table.
                resumeTable.addCell(resumeTable4);
                resumeTable.addCell(resumeTable2);

                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                document.add(resumeTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in template three, document.add runs only once, at the end, so an exception
            // before it adds nothing beyond the common header.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateFive(Document document) {
        try {

            if (resume != null) {
                PdfPTable resumeTable = new PdfPTable(2);
                // The 1 to 3 ratio makes the first column the narrow one. Since resumeTable2 is
                // added first at the end, the contact column sits on the left at 133.75 points and
                // the sections on the right at 401.25.
                resumeTable.setWidths(new float[]{1, 3}); // Set relative width
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                PdfPTable resumeTable2 = new PdfPTable(1);
                resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);


                // The same 8 to 1 text and drawable split as templates three and four, again
                // inside a 133.75-point column.
                PdfPTable resumeTable3 = new PdfPTable(new float[]{8f, 1f});
                resumeTable3.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (!this.resume.fullName.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.fullName, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                }
                if (!this.resume.major.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.major, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_info_primary_24dp));
                }
                if (!this.resume.phone.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.phone, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                }
                if (!this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.email, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable3.addCell(s1);
                    resumeTable3.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                }

                resumeTable2.addCell(resumeTable3);

                // The photo is added after the contact table, so here it appears below the contact
                // lines instead of above them as in templates three and four.
                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    resumeTable2.addCell(img);
                }

                PdfPTable resumeTable4 = new PdfPTable(1);
                resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                // About is a heading plus text, both added only when about is non-empty, as in
                // template four.
                if (!this.resume.about.equals("")) {
                    resumeTable4.addCell(PdfCells.underlinedCell("حول", font, color));
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.about, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                }

                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable5_2 = new PdfPTable(1);
                    resumeTable5_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_2.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_2.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_2);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable5_3 = new PdfPTable(1);
                    resumeTable5_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_3.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_3);
                }


                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable5_4 = new PdfPTable(1);
                    resumeTable5_4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_4.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable5_5 = new PdfPTable(1);
                    resumeTable5_5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_5.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_5.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_5);
                }


                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable5_6 = new PdfPTable(1);
                    resumeTable5_6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_6.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_6.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_6);
                }


                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable5_7 = new PdfPTable(1);
                    resumeTable5_7.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_7.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_7.addCell(resumeTable6);
                    }
                    resumeTable4.addCell(resumeTable5_7);
                }
                resumeTable.addCell(resumeTable2);
                // The add order is reversed compared with templates three and four: the contact
                // column goes first into the narrow left column and the sections second into the
                // wide right column. Swapping these two lines without also swapping the 1 to 3
                // widths would squeeze the sections into 133.75 points.
                resumeTable.addCell(resumeTable4);

                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                document.add(resumeTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only one document.add runs in this renderer too, so an exception from any image load
            // or setWidths call adds none of this template's layout.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateSix(Document document) {
        try {

            if (resume != null) {
                // A single-column layout. Name, contact line and address are stacked in one table
                // with no labels and no drawables.
                PdfPTable resumeTable = new PdfPTable(1);
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // An empty row from underlinedCell opens the block, before the photo row.
                resumeTable.addCell(PdfCells.underlinedCell("", font, color));
                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    PdfPTable resumeTable2 = new PdfPTable(3);
                    // The photo sits in the middle of three columns in a 3 to 1 to 3 ratio, giving
                    // about 229.3, 76.4 and 229.3 points of the 535-point width. The two
                    // empty-string cells on either side complete the row and centre the photo
                    // cell.
                    resumeTable2.setWidths(new float[]{3, 1, 3});
                    resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable2.addCell("");
                    resumeTable2.addCell(img);
                    resumeTable2.addCell("");
                    resumeTable.addCell(resumeTable2);
                }
                if (!this.resume.fullName.equals("")) {
                    // Name uses plainCell rather than cellWithDirection, and so do the contact and
                    // address rows below.
                    PdfPCell s1 = PdfCells.plainCell(resume.fullName, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                // Phone and email share one row separated by five spaces and appear if either is
                // set. Phone "1" with an empty email gives "1" followed by five spaces, and the
                // reverse puts the five spaces first.
                if (!this.resume.phone.equals("") || !this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.phone + "     " + resume.email, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.street + "/" + resume.city + "/" + resume.region, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }

                resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable.setLockedWidth(true);
                // The header block is added on its own, before the about block and any section.
                document.add(resumeTable);
                // About gets its own headed table with the same locked width, placed directly
                // after the header block.
                if (!this.resume.about.equals("")) {
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("حول", font, color));
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.about, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                // Each section is a standalone one-column table added straight to the document, in
                // the same order as the other templates. There is no outer layout table in this
                // template.
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable5_2 = new PdfPTable(1);
                    resumeTable5_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_2.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_2.addCell(resumeTable6);
                    }
                    // Because this section is added directly, it needs its own total width and
                    // lock. Without them its width would follow the table's width percentage and
                    // not match the 535-point header.
                    resumeTable5_2.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_2.setLockedWidth(true);
                    document.add(resumeTable5_2);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable5_3 = new PdfPTable(1);
                    resumeTable5_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_3.addCell(resumeTable6);
                    }
                    resumeTable5_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_3.setLockedWidth(true);
                    document.add(resumeTable5_3);
                }


                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable5_4 = new PdfPTable(1);
                    resumeTable5_4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_4.addCell(resumeTable6);
                    }
                    resumeTable5_4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_4.setLockedWidth(true);
                    document.add(resumeTable5_4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable5_5 = new PdfPTable(1);
                    resumeTable5_5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_5.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_5.addCell(resumeTable6);
                    }
                    resumeTable5_5.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_5.setLockedWidth(true);
                    document.add(resumeTable5_5);
                }


                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable5_6 = new PdfPTable(1);
                    resumeTable5_6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_6.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_6.addCell(resumeTable6);
                    }
                    resumeTable5_6.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_6.setLockedWidth(true);
                    document.add(resumeTable5_6);
                }


                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable5_7 = new PdfPTable(1);
                    resumeTable5_7.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_7.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_7.addCell(resumeTable6);
                    }
                    resumeTable5_7.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_7.setLockedWidth(true);
                    document.add(resumeTable5_7);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sections here are added one by one, so a failure partway leaves the header and the
            // earlier sections in the document.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateSeven(Document document) {
        try {

            if (resume != null) {
                // The text column holds name, major, the combined phone and email line, and
                // address, each plain and unlabelled.
                PdfPTable resumeTable = new PdfPTable(1);
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (!this.resume.fullName.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.fullName, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                if (!this.resume.major.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.major, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                if (!this.resume.phone.equals("") || !this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.phone + "     " + resume.email, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.street + "/" + resume.city + "/" + resume.region, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                PdfPTable resumeTable2 = new PdfPTable(1);
                resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    // setWidthPercentage(100f) asks for the photo at the full width of its cell.
                    // In the two-column wrapper below that cell is about 535 / 6 ≈ 89.2 points,
                    // before padding.
                    img.setWidthPercentage(100f);
                    resumeTable2.addCell(img);
                }
                // The photo condition is tested a second time to choose the wrapper. With a photo,
                // text and photo sit side by side in a 5 to 1 ratio, about 445.8 and 89.2 points.
                if (showPhoto && resume.photo != null) {
                    PdfPTable resumeTable_1 = new PdfPTable(2);
                    resumeTable_1.setWidths(new float[]{5, 1});
                    resumeTable_1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_1.addCell(resumeTable);
                    resumeTable_1.addCell(resumeTable2);
                    resumeTable_1.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_1.setLockedWidth(true);
                    document.add(resumeTable_1);
                } else {
                    // Without a photo the text table goes into a one-column wrapper so it still
                    // gets the locked 535-point width. The empty resumeTable2 is never added.
                    PdfPTable resumeTable_1 = new PdfPTable(1);
                    resumeTable_1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_1.addCell(resumeTable);
                    resumeTable_1.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_1.setLockedWidth(true);
                    document.add(resumeTable_1);
                }
                // From here the about block and the sections repeat template six's standalone
                // layout unchanged.
                if (!this.resume.about.equals("")) {
                    PdfPTable resumeTable4 = new PdfPTable(1);
                    resumeTable4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(PdfCells.underlinedCell("حول", font, color));
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.about, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                    resumeTable4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable4.setLockedWidth(true);
                    document.add(resumeTable4);
                }

                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable5_2 = new PdfPTable(1);
                    resumeTable5_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_2.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_2.addCell(resumeTable6);
                    }
                    resumeTable5_2.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_2.setLockedWidth(true);
                    document.add(resumeTable5_2);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable5_3 = new PdfPTable(1);
                    resumeTable5_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_3.addCell(resumeTable6);
                    }
                    resumeTable5_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_3.setLockedWidth(true);
                    document.add(resumeTable5_3);
                }


                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable5_4 = new PdfPTable(1);
                    resumeTable5_4.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_4.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_4.addCell(resumeTable6);
                    }
                    resumeTable5_4.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_4.setLockedWidth(true);
                    document.add(resumeTable5_4);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable5_5 = new PdfPTable(1);
                    resumeTable5_5.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_5.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_5.addCell(resumeTable6);
                    }
                    resumeTable5_5.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_5.setLockedWidth(true);
                    document.add(resumeTable5_5);
                }


                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable5_6 = new PdfPTable(1);
                    resumeTable5_6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_6.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_6.addCell(resumeTable6);
                    }
                    resumeTable5_6.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_6.setLockedWidth(true);
                    document.add(resumeTable5_6);
                }


                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable5_7 = new PdfPTable(1);
                    resumeTable5_7.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable5_7.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable5_7.addCell(resumeTable6);
                    }
                    resumeTable5_7.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable5_7.setLockedWidth(true);
                    document.add(resumeTable5_7);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Blocks already added, the top wrapper first, stay in the document when a later one
            // fails.
            throw new RuntimeException(e);
        }
    }

    private void renderTemplateEight(Document document) {
        try {

            if (resume != null) {
                PdfPTable resumeTable = new PdfPTable(1);
                resumeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // The top block holds only name and major. Phone, email and address move to a
                // separate labelled section below.
                if (!this.resume.fullName.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.fullName, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }
                if (!this.resume.major.equals("")) {
                    PdfPCell s1 = PdfCells.plainCell(resume.major, font, color);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable.addCell(s1);
                }

                PdfPTable resumeTable2 = new PdfPTable(1);
                resumeTable2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if (showPhoto && resume.photo != null) {
                    Image img = Image.getInstance(resume.photo);
                    img.setAlignment(Element.ALIGN_CENTER);
                    img.setWidthPercentage(100f);
                    resumeTable2.addCell(img);
                }
                if (showPhoto && resume.photo != null) {
                    PdfPTable resumeTable_1 = new PdfPTable(2);
                    // With a photo the top block splits 7 to 1, about 468.1 and 66.9 points. That
                    // gives the photo a narrower column than template seven's 89.2.
                    resumeTable_1.setWidths(new float[]{7, 1});
                    resumeTable_1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_1.addCell(resumeTable);
                    resumeTable_1.addCell(resumeTable2);
                    resumeTable_1.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_1.setLockedWidth(true);
                    document.add(resumeTable_1);
                } else {
                    PdfPTable resumeTable_1 = new PdfPTable(1);
                    resumeTable_1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_1.addCell(resumeTable);
                    resumeTable_1.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_1.setLockedWidth(true);
                    document.add(resumeTable_1);
                }

                // The contact section is a one-column table with its heading row, followed by the
                // labelled grid as a nested table.
                PdfPTable resumeTable3 = new PdfPTable(1);
                resumeTable3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                resumeTable3.addCell(PdfCells.underlinedCell("معلومات الاتصال", font, color));
                PdfPTable resumeTable4 = new PdfPTable(2);
                // Value then label in a 3 to 1 ratio, about 401.25 and 133.75 points less padding.
                // That is a wider value column than the 2 to 1 grids of templates one to three.
                resumeTable4.setWidths(new float[]{3, 1});
                // resumeTable4's default cell is left unchanged. This has no effect on the value
                // and label cells, because each is a PdfPCell given NO_BORDER explicitly. Each
                // present field adds two cells, so every row stays complete.
                if (!this.resume.phone.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.phone, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                    PdfPCell s2 = PdfCells.cellWithDirection("رقم الهاتف", font, color, 1);
                    s2.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s2);
                }
                if (!this.resume.email.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.email, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                    PdfPCell s2 = PdfCells.cellWithDirection("البريد الإلكتروني", font, color, 1);
                    s2.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s2);
                }
                if (!this.resume.street.equals("") || !this.resume.city.equals("") || !this.resume.region.equals("")) {
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s1);
                    PdfPCell s2 = PdfCells.cellWithDirection("العنوان", font, color, 1);
                    s2.setBorder(Rectangle.NO_BORDER);
                    resumeTable4.addCell(s2);
                }

                // The heading is added whichever contact fields are set, unlike the list sections,
                // which are skipped when their lists are empty.
                resumeTable3.addCell(resumeTable4);
                resumeTable3.setTotalWidth(PageSize.A4.getWidth() - 60);
                resumeTable3.setLockedWidth(true);
                document.add(resumeTable3);

                // About is a heading plus text in its own table, added only when about is
                // non-empty.
                if (!this.resume.about.equals("")) {
                    PdfPTable resumeTable_2 = new PdfPTable(1);
                    resumeTable_2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_2.addCell(PdfCells.underlinedCell("حول", font, color));
                    PdfPCell s1 = PdfCells.cellWithDirection(resume.about, font, color, 1);
                    s1.setBorder(Rectangle.NO_BORDER);
                    resumeTable_2.addCell(s1);
                    resumeTable_2.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_2.setLockedWidth(true);
                    document.add(resumeTable_2);
                }

                // The sections repeat template six's standalone layout, each with its own heading
                // and locked width.
                if (this.resume.qualifications != null && this.resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = this.resume.qualifications;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("المؤهلات العلمية", font, color));
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(qualifications.get(i).name + " - " + qualifications.get(i).place + " - " + qualifications.get(i).date + " - " + qualifications.get(i).average, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }

                if (this.resume.courses != null && this.resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = this.resume.courses;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("الدورات التدريبية", font, color));
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(courses.get(i).name + " - " + courses.get(i).place, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }


                if (this.resume.experiences != null && this.resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = this.resume.experiences;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("الخبرات", font, color));
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(experiences.get(i).name + " - " + experiences.get(i).place + " - " + experiences.get(i).period + " - " + experiences.get(i).details, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }

                if (this.resume.languages != null && this.resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = this.resume.languages;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("اللغات", font, color));
                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(languages.get(i).key + " - " + languages.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }


                if (this.resume.skills != null && this.resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = this.resume.skills;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("المهارات الشخصية", font, color));
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(skills.get(i).key + " - " + skills.get(i).text, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }


                if (this.resume.hobbies != null && this.resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = this.resume.hobbies;
                    PdfPTable resumeTable_3 = new PdfPTable(1);
                    resumeTable_3.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    resumeTable_3.addCell(PdfCells.underlinedCell("الهوايات", font, color));
                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable resumeTable6 = new PdfPTable(new float[]{21f, 1f});
                        resumeTable6.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        PdfPCell s1 = PdfCells.cellWithDirection(hobbies.get(i).name, font, color, 1);
                        s1.setBorder(Rectangle.NO_BORDER);
                        resumeTable6.addCell(s1);
                        resumeTable6.addCell(PdfCells.loadImage(context, R.drawable.ic_keyboard_arrow_left_primary_24dp));
                        resumeTable_3.addCell(resumeTable6);
                    }
                    resumeTable_3.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable_3.setLockedWidth(true);
                    document.add(resumeTable_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in templates six and seven, blocks added before a failure remain, and the wrapped
            // exception reaches createPdf.
            throw new RuntimeException(e);
        }
    }


    // =========================================================================
    // Public entry point
    // =========================================================================

    /**
     * Builds the resume PDF and saves it under external storage in CVEditor/cv.
     *
     * @param ctx            Context used to load drawable icons
     * @param data           All resume fields
     * @param templateNumber 1-8
     * @param colorHex       Font/accent color, as understood by WebColors
     * @param fontPath       Font filename inside assets/
     * @param withPhoto      Whether to embed the profile photo
     * @return Path of the PDF, or "" if setting up the font, color or document, or writing the
     *         file fails
     */
    public String createPdf(Context ctx,
                            ResumeData data,
                            int templateNumber,
                            String colorHex,
                            String fontPath,
                            boolean withPhoto) {
        // Failures in the setup below, such as an unreadable font file or an unrecognized color,
        // go to the outer catch and return "" before any file is created.
        try {
            this.context = ctx;
            this.showPhoto = withPhoto;
            this.resume = data;
            // State is stored first because the renderers read these fields instead of receiving
            // parameters. PdfCells.use receives the same data before any PdfCells method builds a
            // cell.
            PdfCells.use(data);

            // The font is read from "assets/" plus fontPath, so "a.ttf" becomes "assets/a.ttf".
            // IDENTITY_H addresses glyphs through Unicode, so any script the font covers can be
            // written. That encoding needs the font embedded, hence the true argument.
            font = BaseFont.createFont("assets/" + fontPath, BaseFont.IDENTITY_H, true);
            // WebColors accepts hex forms such as "#RRGGBB" as well as color names. An
            // unrecognized value throws and ends in the outer catch with "" returned.
            color = WebColors.getRGBColor(colorHex);

            Rectangle rectangle = new Rectangle(PageSize.A4);
            rectangle.setBorderColor(BaseColor.BLACK);
            // BOX turns on all four border sides of the page rectangle, drawn in the black set
            // just above. The Document uses this rectangle as its A4 page size, so every page gets
            // the frame.
            rectangle.setBorder(Rectangle.BOX);
            Document document = new Document(rectangle);

            // If storage is not mounted or the folder cannot be created, "" is returned and no PDF
            // file is written.
            String pdfPath = Environment.getExternalStorageDirectory() + "/CVEditor/cv";
            // Stays null unless storage is mounted. It is only used in the success branch, which
            // cannot be reached while it is null.
            File dir = null;
            try {
                boolean success = false;
                // Only the mounted state counts. Read-only media and every other state skip folder
                // creation and leave success false.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File folder = new File(Environment.getExternalStorageDirectory() + "/CVEditor");
                    if (!folder.exists()) {
                        // The parent folder has to exist first because File.mkdir creates just the
                        // last path element. Its boolean result is ignored here, and a failure
                        // shows up as the child mkdir returning false.
                        folder.mkdir();
                    }
                    dir = new File(pdfPath);
                    // An existing folder is reused. Otherwise success depends on mkdir creating it
                    // now.
                    if (dir.exists() || dir.mkdir()) {
                        success = true;
                    }
                }
                if (success) {
                    // The returned path and the File below must name the same file. For fullName
                    // "X" and template 3 the file is "X Temp3.pdf" inside CVEditor/cv. A later run
                    // with the same name and number replaces it, because FileOutputStream
                    // truncates an existing file.
                    pdfPath = pdfPath + "/" + data.fullName + " Temp" + templateNumber + ".pdf";
                    File file = new File(dir, data.fullName + " Temp" + templateNumber + ".pdf");
                    // PdfWriter.getInstance has to come before document.open, and open has to come
                    // before any add, which throws on a Document that is not open.
                    PdfWriter.getInstance(document, new FileOutputStream(file));
                    document.open();
                    PdfPTable resumeTable = new PdfPTable(1);
                    // Every template starts with this one-cell header table. It is built before
                    // dispatch, so it is present whichever renderer runs.
                    resumeTable.addCell(PdfCells.headerCell("السيرة الذاتية", font, color)).setBorder(Rectangle.NO_BORDER);
                    resumeTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    resumeTable.setLockedWidth(true);
                    document.add(resumeTable);
                    // A number outside 1 to 8 matches no branch. The PDF then holds only the
                    // header table, and the path is still returned.
                    if (templateNumber == 1) renderTemplateOne(document);
                    else if (templateNumber == 2) renderTemplateTwo(document);
                    else if (templateNumber == 3) renderTemplateThree(document);
                    else if (templateNumber == 4) renderTemplateFour(document);
                    else if (templateNumber == 5) renderTemplateFive(document);
                    else if (templateNumber == 6) renderTemplateSix(document);
                    else if (templateNumber == 7) renderTemplateSeven(document);
                    else if (templateNumber == 8) renderTemplateEight(document);
                } else {
                    // No mounted storage, or no folder, means no file was opened. The Document is
                    // still closed below.
                    pdfPath = "";
                }
            } catch (Exception e) {
                // A failure while creating the file or rendering is logged. Execution still
                // reaches close(), and "" is returned as no PDF was written.
                e.printStackTrace();
                pdfPath = "";
            }

            // close runs on both branches and after a caught rendering failure. It finishes the
            // PDF and closes the writer's FileOutputStream. Skipping it would leave the file
            // incomplete and the stream open.
            document.close();
            // The path is whatever the branches left: the full file path after a rendering run, or
            // "" when storage was unavailable or an exception was caught.
            return pdfPath;

        } catch (Exception e) {
            e.printStackTrace();
            // Reached by failures before the inner try, from font loading, color parsing or
            // PdfCells.use, and by any exception from document.close. The stack trace is printed
            // and "" returned.
            return "";
        }
    }
}
