/*
 * Builds a resume PDF on A4 pages with iText from a ResumeData object, using one of eight layouts
 * chosen by template number. generatePdf first stores the context, photo flag and resume in
 * fields, then loads the font and accent color into fields. It creates the output folder on
 * external storage, attaches a PdfWriter, adds a "Resume" header and calls the matching
 * renderTemplate method. That method reads those fields and adds nested PdfPTable objects to the
 * open document, skipping empty text fields and any null or empty list. An exception inside a
 * renderTemplate method is rethrown unchecked; generatePdf catches it, closes the document and
 * returns "" instead of the path.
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
 * One instance holds the settings of the latest generatePdf call in its fields, so the render
 * methods need no parameter beyond the document. A second call replaces all of these fields before
 * it renders anything.
 */
public class ResumePdfWriter {

    /**
     * Loaded in generatePdf from the font file under assets with Identity-H encoding. Every text
     * cell in the render methods is built with it, so it must be set before any renderTemplate
     * method runs.
     */
    private BaseFont baseFont;
    /**
     * Parsed in generatePdf from the caller's color string by WebColors. It is passed unchanged to
     * every PdfCells call, so headings and text share this one color.
     */
    private BaseColor accentColor;

    /**
     * The resume being rendered. Each render method adds nothing while this is null.
     */
    private ResumeData resume = null;
    /**
     * The caller's photo switch. A photo is drawn only when this is true and resume.photo is also
     * non-null, so either one can turn the photo off.
     */
    private boolean withPhoto = false;
    /**
     * Handed to PdfCells.loadImage so the bullet and contact icons can be loaded from drawable
     * resources.
     */
    private Context context;

    /**
     * Layout 1 has a personal details grid with the photo to its right, then a bordered
     * four-column table for qualifications and two- or four-column tables for courses, experiences
     * and languages, then bullet rows for skills and hobbies. Each text field is checked with
     * equals(""), so a null field throws. The catch then passes it on, and generatePdf returns ""
     * for the unfinished PDF.
     */
    private void renderTemplate1(Document document) {
        try {
            if (resume != null) {
                // The frame's widths are 3:1. With the locked width of 535 points set below, the
                // columns come to about 401 and 134 points: the details grid on the left and the
                // photo on the right.
                PdfPTable personalInfoTable = new PdfPTable(2);
                personalInfoTable.setWidths(new float[]{3, 1});
                personalInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                personalInfoTable.addCell(PdfCells.underlinedRtlCell("Personal Information", baseFont, accentColor));
                // A two-column row needs two cells, so an empty heading cell fills the photo
                // column beside the title.
                personalInfoTable.addCell(PdfCells.underlinedRtlCell("", baseFont, accentColor));


                // The label/value grid has widths 1:2, so in the roughly 401-point left cell the
                // label gets about 134 points and the value about 268, less padding. Each if adds
                // exactly two cells, which keeps every row whole however many fields are empty.
                PdfPTable table = new PdfPTable(2);
                table.setWidths(new float[]{1, 2});
                if (!resume.fullName.equals("")) {
                    // The border is cleared on the cell that addCell hands back. A cell passed in
                    // as a PdfPCell object keeps its own settings and does not take the table's
                    // default-cell border.
                    table.addCell(PdfCells.cellWithDirection("Full Name", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.fullName, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.phone.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Phone Number", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Email Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The row shows when either part is set, joined as month/day. For example,
                // birthMonth "3" and birthDay "" print "3/", and the reverse prints "/3".
                if (!resume.birthDay.equals("") || !resume.birthMonth.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Date Of Birth", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.birthMonth + "/" + resume.birthDay, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.gender.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Gender", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.gender, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.nationality.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Nationality", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.nationality, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The row shows when any of the three parts is set. The parts are always joined
                // with two slashes, so street "", city "A" and region "" print "/A/".
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.major.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Major name", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.major, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // This is a numeric field, so zero rather than an empty string hides the row. Any
                // other value is printed as text through string concatenation.
                if (resume.experienceYears != 0) {
                    table.addCell(PdfCells.cellWithDirection("Experience Year", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.about.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("About", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }

                // The finished grid becomes the first cell of the frame's second row. The photo or
                // empty cell added next completes that row.
                personalInfoTable.addCell(table);

                // Image.getInstance throws on photo data it cannot read. The catch below rethrows
                // that, and no later section is added.
                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    personalInfoTable.addCell(photo);
                }
                else {
                    // An empty string cell keeps the second row at two cells when no photo is
                    // drawn, so the row holding the grid is complete.
                    personalInfoTable.addCell("");
                }
                // A4 is 595 points wide, so each top-level table here is locked at 595 - 60 = 535
                // points. setLockedWidth makes that absolute width count instead of the table's
                // default percentage of the page width.
                personalInfoTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                personalInfoTable.setLockedWidth(true);
                document.add(personalInfoTable);

                // A null list and an empty list both skip the whole section, its heading included.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    // This one-column wrapper holds the heading in its first row and the
                    // four-column grid in its second, so both reach the document in one add. The
                    // wrapper's default cell has no border, so no frame is drawn around the nested
                    // grid.
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    // The grid has four equal columns, each a quarter of the wrapper width. Only
                    // the header cells from boldBorderedCell keep a border; the data cells below
                    // have theirs cleared.
                    PdfPTable qualificationsTable1 = new PdfPTable(4);
                    qualificationsTable1.addCell(PdfCells.boldBorderedCell("Name of certificate", baseFont, accentColor));
                    qualificationsTable1.addCell(PdfCells.boldBorderedCell("Place of study", baseFont, accentColor));
                    qualificationsTable1.addCell(PdfCells.boldBorderedCell("Graduation date", baseFont, accentColor));
                    qualificationsTable1.addCell(PdfCells.boldBorderedCell("General Average", baseFont, accentColor));
                    // Each entry adds exactly four cells, so every entry fills one full row. The
                    // field values are passed to plainCell without any check.
                    for (int i = 0; i < qualifications.size(); i++) {
                        qualificationsTable1.addCell(PdfCells.plainCell(qualifications.get(i).name, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.plainCell(qualifications.get(i).place, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.plainCell(qualifications.get(i).date, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.plainCell(qualifications.get(i).average, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                    }
                    qualificationsTable.addCell(qualificationsTable1);
                    qualificationsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    qualificationsTable.setLockedWidth(true);
                    document.add(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    // Courses use two equal columns, name and training place, and each course adds
                    // one two-cell row.
                    PdfPTable coursesTable1 = new PdfPTable(2);
                    coursesTable1.addCell(PdfCells.boldBorderedCell("Course name", baseFont, accentColor));
                    coursesTable1.addCell(PdfCells.boldBorderedCell("Training place", baseFont, accentColor));
                    for (int i = 0; i < courses.size(); i++) {
                        coursesTable1.addCell(PdfCells.plainCell(courses.get(i).name, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.plainCell(courses.get(i).place, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                    }
                    coursesTable.addCell(coursesTable1);
                    coursesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    coursesTable.setLockedWidth(true);
                    document.add(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    // Experiences reuse the four-column form: name, place, period and details,
                    // each a quarter of the width.
                    PdfPTable experiencesTable1 = new PdfPTable(4);
                    experiencesTable1.addCell(PdfCells.boldBorderedCell("Experience name", baseFont, accentColor));
                    experiencesTable1.addCell(PdfCells.boldBorderedCell("Place of work", baseFont, accentColor));
                    experiencesTable1.addCell(PdfCells.boldBorderedCell("Period", baseFont, accentColor));
                    experiencesTable1.addCell(PdfCells.boldBorderedCell("Details", baseFont, accentColor));
                    for (int i = 0; i < experiences.size(); i++) {
                        experiencesTable1.addCell(PdfCells.plainCell(experiences.get(i).name, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.plainCell(experiences.get(i).place, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.plainCell(experiences.get(i).period, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.plainCell(experiences.get(i).details, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                    }
                    experiencesTable.addCell(experiencesTable1);
                    experiencesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    experiencesTable.setLockedWidth(true);
                    document.add(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    // Each language pair puts its key in the name column and its text in the level
                    // column.
                    PdfPTable languagesTable1 = new PdfPTable(2);
                    languagesTable1.addCell(PdfCells.boldBorderedCell("Language name", baseFont, accentColor));
                    languagesTable1.addCell(PdfCells.boldBorderedCell("Language level", baseFont, accentColor));
                    for (int i = 0; i < languages.size(); i++) {
                        languagesTable1.addCell(PdfCells.plainCell(languages.get(i).key, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.plainCell(languages.get(i).text, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                    }
                    languagesTable.addCell(languagesTable1);
                    languagesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    languagesTable.setLockedWidth(true);
                    document.add(languagesTable);
                }

                // Skills are not tabular here. Each skill becomes its own small table holding an
                // icon and one line of text, and these tables are stacked in the one-column
                // wrapper.
                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        // Widths 1:22 give the icon 1/23 of the row. Inside a 535-point wrapper
                        // that is about 23 points for the icon and 512 for the text, a little less
                        // after cell padding.
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        // The same drawable is loaded again for every row through the stored
                        // context, so context must be set before this runs.
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        // Key and text are joined with " - ". For example, key "A" and text "B"
                        // print "A - B", and an empty text still leaves the dash, as in "A - ".
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    skillsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    skillsTable.setLockedWidth(true);
                    document.add(skillsTable);
                }

                // Hobbies follow the skills pattern but print only the name, with no separator.
                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    hobbiesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    hobbiesTable.setLockedWidth(true);
                    document.add(hobbiesTable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 2 keeps layout 1's personal details grid with the photo column. Every list section,
     * qualifications and courses included, becomes bullet rows: an icon plus the entry's fields
     * joined by " - ". Each section is its own full-width table added to the document as soon as
     * it is built.
     */
    private void renderTemplate2(Document document) {
        try {
            if (resume != null) {
                // This frame matches layout 1: 3:1 widths, about 401 points for the grid and 134
                // for the photo at the locked 535-point width.
                PdfPTable personalInfoTable = new PdfPTable(2);
                personalInfoTable.setWidths(new float[]{3, 1});
                personalInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                personalInfoTable.addCell(PdfCells.underlinedRtlCell("Personal Information", baseFont, accentColor));
                personalInfoTable.addCell(PdfCells.underlinedRtlCell("", baseFont, accentColor));


                // Each field row adds a label cell and a value cell, so the 1:2 grid stays
                // row-aligned no matter which fields are skipped.
                PdfPTable table = new PdfPTable(2);
                table.setWidths(new float[]{1, 2});
                if (!resume.fullName.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Full Name", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.fullName, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.phone.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Phone Number", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Email Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.birthDay.equals("") || !resume.birthMonth.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Date Of Birth", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.birthMonth + "/" + resume.birthDay, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.gender.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Gender", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.gender, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.nationality.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Nationality", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.nationality, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The address row tests the three parts one by one, so a null part throws here
                // before anything is joined.
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.major.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("Major name", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.major, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (resume.experienceYears != 0) {
                    table.addCell(PdfCells.cellWithDirection("Experience Year", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.about.equals("")) {
                    table.addCell(PdfCells.cellWithDirection("About", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    table.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }

                personalInfoTable.addCell(table);
                // The photo appears only when the caller's flag and a non-null resume.photo agree.
                // Otherwise the empty cell below completes the row.
                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    personalInfoTable.addCell(photo);
                }
                else {
                    personalInfoTable.addCell("");
                }
                personalInfoTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                personalInfoTable.setLockedWidth(true);
                document.add(personalInfoTable);

                // Each section here is added to the document on its own. A section that fails
                // leaves the earlier ones in the document.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    // Each qualification gets its own two-column table, added as one row of the
                    // wrapper, so the heading row never shares column widths with the bullet rows.
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        // All four fields go on one line in the order name, place, date, average.
                        // With place empty, the text reads "N -  - D - V", the missing field
                        // leaving two spaces between dashes.
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    qualificationsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    qualificationsTable.setLockedWidth(true);
                    document.add(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    // Courses become one bullet row per course instead of layout 1's two-column
                    // grid.
                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        // Only name and place are joined, so a course prints as "name - place".
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    coursesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    coursesTable.setLockedWidth(true);
                    document.add(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    // Experiences are flattened the same way as qualifications, with period and
                    // details in the third and fourth places.
                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    experiencesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    experiencesTable.setLockedWidth(true);
                    document.add(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        // Each language prints as key then text, for example "English - Fluent".
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    languagesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    languagesTable.setLockedWidth(true);
                    document.add(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    // Skills keep the same bullet form they have in layout 1.
                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    skillsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    skillsTable.setLockedWidth(true);
                    document.add(skillsTable);
                }

                // Hobbies end the document for this layout, each one a bullet row with the name
                // only.
                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    hobbiesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    hobbiesTable.setLockedWidth(true);
                    document.add(hobbiesTable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Tables already added stay in the open document. generatePdf's close still writes
            // them out before it returns "".
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 3 is one two-column table with widths 1:3, added to the document once at the end. The
     * narrow left column holds the photo above icon rows for name, phone, email and address. The
     * wide right column holds a details grid and every list section as nested tables, so no
     * section gets its own locked width; each takes its width from that column, about 401 of the
     * 535 points.
     */
    private void renderTemplate3(Document document) {
        try {
            if (resume != null) {
                // Widths 1:3 split 535 points into about 134 for the left stack and 401 for the
                // right stack.
                PdfPTable leftTable = new PdfPTable(2);
                leftTable.setWidths(new float[]{1, 3});
                leftTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // This is the left-column stack: the photo first when present, then the contact
                // table.
                PdfPTable leftTable1 = new PdfPTable(1);
                leftTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                // No placeholder is added when the photo is skipped, because this one-column table
                // has no row to complete.
                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    leftTable1.addCell(photo);
                }

                // Icon/text rows use widths 1:8. In the roughly 134-point left column the icon
                // gets about 15 points and the text about 119, less padding.
                PdfPTable contactTable = new PdfPTable(new float[]{1, 8});
                contactTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (!resume.fullName.equals("")) {
                    // Each contact row pairs its own icon drawable with the field's value, and
                    // each if adds both cells together, so the 1:8 rows stay whole.
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.fullName, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.phone.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The address uses the same any-part-set test and slash join as the other layouts,
                // here next to a location icon.
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The contact rows become the last cell of the left stack.
                leftTable1.addCell(contactTable);


                // The right-column stack holds the heading, then the grid, then each non-empty
                // list section in the fixed order: qualifications, courses, experiences,
                // languages, skills, hobbies.
                PdfPTable rightTable = new PdfPTable(1);
                rightTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                rightTable.addCell(PdfCells.underlinedRtlCell("Personal Information", baseFont, accentColor));

                // This grid holds only fields the left column does not show; name, phone, email
                // and address are not repeated here.
                PdfPTable personTable = new PdfPTable(2);
                personTable.setWidths(new float[]{1, 2});
                if (!resume.nationality.equals("")) {
                    personTable.addCell(PdfCells.cellWithDirection("Nationality", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.nationality, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.gender.equals("")) {
                    personTable.addCell(PdfCells.cellWithDirection("Gender", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.gender, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // Birth date keeps the month/day join, so a missing part leaves a bare slash on
                // one side.
                if (!resume.birthDay.equals("") || !resume.birthMonth.equals("")) {
                    personTable.addCell(PdfCells.cellWithDirection("Date Of Birth", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.birthMonth + "/" + resume.birthDay, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.major.equals("")) {
                    personTable.addCell(PdfCells.cellWithDirection("Major name", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.major, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // Experience years again hides only on zero.
                if (resume.experienceYears != 0) {
                    personTable.addCell(PdfCells.cellWithDirection("Experience Year", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.experienceYears + "", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.about.equals("")) {
                    personTable.addCell(PdfCells.cellWithDirection("About", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    personTable.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The grid is added to the right stack whether or not any of its rows were filled.
                rightTable.addCell(personTable);

                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    // Bullet rows here sit in the roughly 401-point right column, so 1:22 gives
                    // the icon about 17 points and the text about 384, less padding.
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    // The section joins the right column instead of going to the document, unlike
                    // layouts 1 and 2.
                    rightTable.addCell(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    rightTable.addCell(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    rightTable.addCell(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    rightTable.addCell(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    // Skills, like every section of this layout, are held in the right stack until
                    // the frame is complete.
                    rightTable.addCell(skillsTable);
                }

                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    rightTable.addCell(hobbiesTable);
                }

                // The cells are added in left-then-right order: the left stack fills the 1-part
                // column and the right stack fills the 3-part column, completing the frame's
                // single row.
                leftTable.addCell(leftTable1);
                leftTable.addCell(rightTable);
                leftTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                leftTable.setLockedWidth(true);
                // The whole layout reaches the document in this one add. An exception earlier
                // means nothing from this method is added.
                document.add(leftTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 4 uses layout 3's 1:3 frame. The left column also shows the major under the name with
     * an info icon, and the right column opens with an About heading and text instead of a details
     * grid. Nationality, gender, birth date and experience years are not printed in this layout.
     */
    private void renderTemplate4(Document document) {
        try {
            if (resume != null) {
                PdfPTable leftTable = new PdfPTable(2);
                leftTable.setWidths(new float[]{1, 3});
                leftTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // The left stack has the photo first when drawn, then the contact rows.
                PdfPTable leftTable1 = new PdfPTable(1);
                leftTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    leftTable1.addCell(photo);
                }

                PdfPTable contactTable = new PdfPTable(new float[]{1, 8});
                contactTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (!resume.fullName.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.fullName, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The major sits second in the contact rows, between name and phone.
                if (!resume.major.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_info_primary_24dp));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.major, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.phone.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The address comes last in the left column, after phone and email.
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                leftTable1.addCell(contactTable);


                // The right stack has no heading row of its own; it starts with About when that is
                // set, otherwise with the first non-empty list section.
                PdfPTable rightTable = new PdfPTable(1);
                rightTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // About is added as a heading cell plus one text cell directly in the right
                // column, and only when it is non-empty.
                if (!resume.about.equals("")) {
                    rightTable.addCell(PdfCells.underlinedRtlCell("About", baseFont, accentColor));
                    rightTable.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The sections then follow in the same order as layout 3, each nested in the right
                // stack.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    rightTable.addCell(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    rightTable.addCell(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    rightTable.addCell(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    rightTable.addCell(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    rightTable.addCell(skillsTable);
                }

                // Hobbies close the right stack. If every list is empty and About is empty, the
                // right stack has no cells.
                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    rightTable.addCell(hobbiesTable);
                }

                // The left stack is added first so it lands in the narrow 1-part column, then the
                // right stack fills the 3-part column.
                leftTable.addCell(leftTable1);
                leftTable.addCell(rightTable);
                leftTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                leftTable.setLockedWidth(true);
                // As in layout 3, the frame is the only add for this method.
                document.add(leftTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 5 mirrors layout 4. The frame's widths are 3:1; the wide first cell holds About and
     * the list sections, and the narrow second cell holds the contact rows with the photo below
     * them rather than above.
     */
    private void renderTemplate5(Document document) {
        try {
            if (resume != null) {
                PdfPTable leftTable = new PdfPTable(2);
                // Widths 3:1 put the wide column first: about 401 and 134 points of 535.
                leftTable.setWidths(new float[]{3, 1});
                leftTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // In this narrow right-column stack, unlike layouts 3 and 4, the contact rows go
                // in before the photo.
                PdfPTable rightTable1 = new PdfPTable(1);
                rightTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // The 1:8 icon/text rows sit in the roughly 134-point column, so each icon gets
                // about 15 points.
                PdfPTable contactTable = new PdfPTable(new float[]{1, 8});
                contactTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (!resume.fullName.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_person_blue_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.fullName, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The major appears second, as in layout 4, with the info icon.
                if (!resume.major.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_info_primary_24dp));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.major, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.phone.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_phone_primary_24px));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_email_primary_24dp));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    contactTable.addCell(PdfCells.loadImage(context, R.drawable.ic_location_on_card3));
                    contactTable.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The contact table is the first cell of the narrow stack.
                rightTable1.addCell(contactTable);

                // When drawn, the photo goes below the contacts; otherwise the stack ends with the
                // contact table.
                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    rightTable1.addCell(photo);
                }


                // This is the wide stack, which ends up in the first column of the frame.
                PdfPTable leftTable1 = new PdfPTable(1);
                leftTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                // About opens the wide stack when it has text.
                if (!resume.about.equals("")) {
                    leftTable1.addCell(PdfCells.underlinedRtlCell("About", baseFont, accentColor));
                    leftTable1.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // Each section below is nested in the wide stack, whose bullet rows get about 17
                // points of icon per row at 1:22 of roughly 401 points.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    leftTable1.addCell(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    leftTable1.addCell(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    leftTable1.addCell(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    leftTable1.addCell(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    leftTable1.addCell(skillsTable);
                }

                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    leftTable1.addCell(hobbiesTable);
                }

                // The wide stack is added first so it takes the 3-part column, then the narrow
                // stack takes the 1-part column.
                leftTable.addCell(leftTable1);
                leftTable.addCell(rightTable1);
                // The frame alone carries the locked 535-point width; the nested stacks inherit
                // their widths from its columns.
                leftTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                leftTable.setLockedWidth(true);
                document.add(leftTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 6 stacks everything in a single column. A header block shows the photo centered, then
     * the name, a phone/email line and the address. About and each list section follow as separate
     * full-width tables added one by one. Major, nationality, gender, birth date and experience
     * years are not printed.
     */
    private void renderTemplate6(Document document) {
        try {
            if (resume != null) {
                // The header block starts with an empty heading cell from underlinedRtlCell,
                // placed before the photo and name.
                PdfPTable backTable = new PdfPTable(1);
                backTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                backTable.addCell(PdfCells.underlinedRtlCell("", baseFont, accentColor));

                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    // Three columns at 3:1:3 put the photo in the middle seventh. Of the header
                    // block's 535 points that is about 76 for the photo and 229 on each side, less
                    // padding.
                    PdfPTable photoTable = new PdfPTable(3);
                    photoTable.setWidths(new float[]{3, 1, 3});
                    photoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    // The empty side cells fill the row so the photo sits in the middle column.
                    photoTable.addCell("");
                    photoTable.addCell(photo);
                    photoTable.addCell("");
                    backTable.addCell(photoTable);
                }

                if (!resume.fullName.equals("")) {
                    // The name is a single plain cell spanning the one column.
                    backTable.addCell(PdfCells.plainCell(resume.fullName, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                // Phone and email share one line, separated by five spaces. The line appears when
                // either is set, so an empty phone leaves the email after five leading spaces.
                if (!resume.phone.equals("") || !resume.email.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.phone + "     " + resume.email, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                // The address line uses the slash join, so missing parts leave neighbouring
                // slashes.
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                // The header block is added before any section, so it always comes first after the
                // "Resume" header.
                backTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                backTable.setLockedWidth(true);
                document.add(backTable);

                // About gets its own table only when it has text.
                if (!resume.about.equals("")) {
                    PdfPTable aboutTable = new PdfPTable(1);
                    aboutTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    aboutTable.addCell(PdfCells.underlinedRtlCell("About", baseFont, accentColor));
                    aboutTable.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);

                    // Every table in this layout is locked to the same 535 points, so the sections
                    // line up under the header.
                    aboutTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    aboutTable.setLockedWidth(true);
                    document.add(aboutTable);
                }

                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    // Each qualification is its own 1:22 row table: at 535 points that is about 23
                    // points of icon and 512 of text.
                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    // Unlike layouts 3 to 5, each section is added to the document as soon as it
                    // is built.
                    qualificationsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    qualificationsTable.setLockedWidth(true);
                    document.add(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    coursesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    coursesTable.setLockedWidth(true);
                    document.add(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    experiencesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    experiencesTable.setLockedWidth(true);
                    document.add(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    languagesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    languagesTable.setLockedWidth(true);
                    document.add(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    skillsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    skillsTable.setLockedWidth(true);
                    document.add(skillsTable);
                }

                // Hobbies are the last section and are added only when the list is non-null and
                // non-empty.
                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    hobbiesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    hobbiesTable.setLockedWidth(true);
                    document.add(hobbiesTable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 7 opens with a top band: the photo on the left with widths 1:5 when a photo is drawn,
     * otherwise the text block alone at full width. The text block lists name, major, the
     * phone/email line and the address. About and the list sections then follow as separate
     * full-width tables, as in layout 6.
     */
    private void renderTemplate7(Document document) {
        try {
            if (resume != null) {
                // This table is built before the band's shape is chosen. When no photo is drawn it
                // stays empty and is never added.
                PdfPTable photoTable = new PdfPTable(1);
                photoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    // Unlike layouts 1 to 6, the photo is given a width percentage of 100 before
                    // it goes into the narrow photo column.
                    photo.setWidthPercentage(100);
                    photoTable.addCell(photo);
                }

                // This is the text block of the band; each line is one plain cell in a single
                // column.
                PdfPTable backTable = new PdfPTable(1);
                backTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (!resume.fullName.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.fullName, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                // The major has its own line directly under the name.
                if (!resume.major.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.major, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                // This line uses the same five-space join as layout 6, so an empty phone puts five
                // spaces before the email.
                if (!resume.phone.equals("") || !resume.email.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.phone + "     " + resume.email, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }

                // The photo test is repeated so the band has two columns only when photoTable
                // holds the photo.
                PdfPTable topTable;
                if(withPhoto && resume.photo != null) {
                    topTable = new PdfPTable(2);
                    // Widths 1:5 of 535 points give the photo about 89 points and the text block
                    // about 446.
                    topTable.setWidths(new float[]{1, 5});
                    topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    topTable.addCell(photoTable);
                    topTable.addCell(backTable);
                    topTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    topTable.setLockedWidth(true);
                    document.add(topTable);
                }
                else {
                    // The one-column band holds the text block alone at the full 535 points.
                    topTable = new PdfPTable(1);
                    topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    topTable.addCell(backTable);
                    topTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    topTable.setLockedWidth(true);
                    document.add(topTable);
                }

                // About follows the band only when it has text.
                if (!resume.about.equals("")) {
                    PdfPTable aboutTable = new PdfPTable(1);
                    aboutTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    aboutTable.addCell(PdfCells.underlinedRtlCell("About", baseFont, accentColor));
                    aboutTable.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);

                    aboutTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    aboutTable.setLockedWidth(true);
                    document.add(aboutTable);
                }

                // The sections use the same bullet rows and order as layout 6.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    qualificationsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    qualificationsTable.setLockedWidth(true);
                    document.add(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    coursesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    coursesTable.setLockedWidth(true);
                    document.add(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    experiencesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    experiencesTable.setLockedWidth(true);
                    document.add(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    languagesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    languagesTable.setLockedWidth(true);
                    document.add(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    skillsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    skillsTable.setLockedWidth(true);
                    document.add(skillsTable);
                }

                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    hobbiesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    hobbiesTable.setLockedWidth(true);
                    document.add(hobbiesTable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Layout 8 has a narrower top band, 1:7, with only name and major beside the photo. It is
     * followed by a Contact Information section of label/value rows for phone, email and address,
     * then About and the list sections as full-width tables. Nationality, gender, birth date and
     * experience years are not printed.
     */
    private void renderTemplate8(Document document) {
        try {
            if (resume != null) {
                // This table holds only the photo and is used only in the two-column band.
                PdfPTable photoTable = new PdfPTable(1);
                photoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                if(withPhoto && resume.photo != null) {
                    Image photo = Image.getInstance(resume.photo);
                    photo.setAlignment(Image.MIDDLE);
                    photo.setWidthPercentage(100);
                    photoTable.addCell(photo);
                }

                // The band's text is limited to name and major; contact details move to their own
                // section below.
                PdfPTable backTable = new PdfPTable(1);
                backTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                if (!resume.fullName.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.fullName, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.major.equals("")) {
                    backTable.addCell(PdfCells.plainCell(resume.major, baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                }

                // As in layout 7, the band's shape depends on the same flag-and-photo test that
                // filled photoTable.
                PdfPTable topTable;
                if(withPhoto && resume.photo != null) {
                    topTable = new PdfPTable(2);
                    // Widths 1:7 of 535 points leave about 67 points for the photo and 468 for
                    // name and major.
                    topTable.setWidths(new float[]{1, 7});
                    topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    topTable.addCell(photoTable);
                    topTable.addCell(backTable);
                    topTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    topTable.setLockedWidth(true);
                    document.add(topTable);
                }
                else {
                    // Without a photo, the band is the text block alone.
                    topTable = new PdfPTable(1);
                    topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    topTable.addCell(backTable);
                    topTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    topTable.setLockedWidth(true);
                    document.add(topTable);
                }

                // The contact section is built and added without checking whether any contact
                // field is set.
                PdfPTable contactTable = new PdfPTable(1);
                contactTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                contactTable.addCell(PdfCells.underlinedRtlCell("Contact Information", baseFont, accentColor));

                // With widths 1:3, labels take a quarter of the nested grid, about 134 of the 535
                // points, less padding.
                PdfPTable contactTable1 = new PdfPTable(2);
                contactTable1.setWidths(new float[]{1, 3});
                // Each if adds a label and a value, so the rows stay whole.
                if (!resume.phone.equals("")) {
                    contactTable1.addCell(PdfCells.cellWithDirection("Phone Number", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    contactTable1.addCell(PdfCells.cellWithDirection(resume.phone, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                if (!resume.email.equals("")) {
                    contactTable1.addCell(PdfCells.cellWithDirection("Email Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    contactTable1.addCell(PdfCells.cellWithDirection(resume.email, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The address row uses the any-part-set test and the slash join.
                if (!resume.street.equals("") || !resume.city.equals("") || !resume.region.equals("")) {
                    contactTable1.addCell(PdfCells.cellWithDirection("Address", baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                    contactTable1.addCell(PdfCells.cellWithDirection(resume.street + "/" + resume.city + "/" + resume.region, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                }
                // The grid is the second row of the contact wrapper, under its heading.
                contactTable.addCell(contactTable1);

                contactTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                contactTable.setLockedWidth(true);
                document.add(contactTable);

                // About comes after the contact section, then the list sections in the usual
                // order.
                if (!resume.about.equals("")) {
                    PdfPTable aboutTable = new PdfPTable(1);
                    aboutTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    aboutTable.addCell(PdfCells.underlinedRtlCell("About", baseFont, accentColor));
                    aboutTable.addCell(PdfCells.cellWithDirection(resume.about, baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);

                    aboutTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    aboutTable.setLockedWidth(true);
                    document.add(aboutTable);
                }

                // Each list section is a full-width table of 1:22 bullet rows, as in layouts 6 and
                // 7.
                if (resume.qualifications != null && resume.qualifications.size() > 0) {
                    ArrayList<ReportItem> qualifications = resume.qualifications;
                    PdfPTable qualificationsTable = new PdfPTable(1);
                    qualificationsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    qualificationsTable.addCell(PdfCells.underlinedRtlCell("Qualifications", baseFont, accentColor));

                    for (int i = 0; i < qualifications.size(); i++) {
                        PdfPTable qualificationsTable1 = new PdfPTable(new float[]{1, 22});
                        qualificationsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        qualificationsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        qualificationsTable1.addCell(PdfCells.cellWithDirection(
                                qualifications.get(i).name + " - " +
                                        qualifications.get(i).place + " - " +
                                        qualifications.get(i).date + " - " +
                                        qualifications.get(i).average,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        qualificationsTable.addCell(qualificationsTable1);
                    }

                    qualificationsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    qualificationsTable.setLockedWidth(true);
                    document.add(qualificationsTable);
                }

                if (resume.courses != null && resume.courses.size() > 0) {
                    ArrayList<CourseEntry> courses = resume.courses;
                    PdfPTable coursesTable = new PdfPTable(1);
                    coursesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    coursesTable.addCell(PdfCells.underlinedRtlCell("Training courses", baseFont, accentColor));

                    for (int i = 0; i < courses.size(); i++) {
                        PdfPTable coursesTable1 = new PdfPTable(new float[]{1, 22});
                        coursesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        coursesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        coursesTable1.addCell(PdfCells.cellWithDirection(
                                courses.get(i).name + " - " +
                                        courses.get(i).place,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        coursesTable.addCell(coursesTable1);
                    }

                    coursesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    coursesTable.setLockedWidth(true);
                    document.add(coursesTable);
                }

                if (resume.experiences != null && resume.experiences.size() > 0) {
                    ArrayList<ExperienceEntry> experiences = resume.experiences;
                    PdfPTable experiencesTable = new PdfPTable(1);
                    experiencesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    experiencesTable.addCell(PdfCells.underlinedRtlCell("Experiences", baseFont, accentColor));

                    for (int i = 0; i < experiences.size(); i++) {
                        PdfPTable experiencesTable1 = new PdfPTable(new float[]{1, 22});
                        experiencesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        experiencesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        experiencesTable1.addCell(PdfCells.cellWithDirection(
                                experiences.get(i).name + " - " +
                                        experiences.get(i).place + " - " +
                                        experiences.get(i).period + " - " +
                                        experiences.get(i).details,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        experiencesTable.addCell(experiencesTable1);
                    }

                    experiencesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    experiencesTable.setLockedWidth(true);
                    document.add(experiencesTable);
                }

                if (resume.languages != null && resume.languages.size() > 0) {
                    ArrayList<LabelPair> languages = resume.languages;
                    PdfPTable languagesTable = new PdfPTable(1);
                    languagesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    languagesTable.addCell(PdfCells.underlinedRtlCell("Languages", baseFont, accentColor));

                    for (int i = 0; i < languages.size(); i++) {
                        PdfPTable languagesTable1 = new PdfPTable(new float[]{1, 22});
                        languagesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        languagesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        languagesTable1.addCell(PdfCells.cellWithDirection(
                                languages.get(i).key + " - " +
                                        languages.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        languagesTable.addCell(languagesTable1);
                    }

                    languagesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    languagesTable.setLockedWidth(true);
                    document.add(languagesTable);
                }

                if (resume.skills != null && resume.skills.size() > 0) {
                    ArrayList<ValuePair> skills = resume.skills;
                    PdfPTable skillsTable = new PdfPTable(1);
                    skillsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    skillsTable.addCell(PdfCells.underlinedRtlCell("Personal skills", baseFont, accentColor));

                    for (int i = 0; i < skills.size(); i++) {
                        PdfPTable skillsTable1 = new PdfPTable(new float[]{1, 22});
                        skillsTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        skillsTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        skillsTable1.addCell(PdfCells.cellWithDirection(
                                skills.get(i).key + " - " +
                                        skills.get(i).text,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        skillsTable.addCell(skillsTable1);
                    }

                    skillsTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    skillsTable.setLockedWidth(true);
                    document.add(skillsTable);
                }

                // Hobbies end the layout, added only when the list is non-null and non-empty.
                if (resume.hobbies != null && resume.hobbies.size() > 0) {
                    ArrayList<NameHolder> hobbies = resume.hobbies;
                    PdfPTable hobbiesTable = new PdfPTable(1);
                    hobbiesTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    hobbiesTable.addCell(PdfCells.underlinedRtlCell("Hobbies", baseFont, accentColor));

                    for (int i = 0; i < hobbies.size(); i++) {
                        PdfPTable hobbiesTable1 = new PdfPTable(new float[]{1, 22});
                        hobbiesTable1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                        hobbiesTable1.addCell(PdfCells.loadImage(context, R.drawable.ic_navigate_next_primary_24dp));
                        hobbiesTable1.addCell(PdfCells.cellWithDirection(
                                hobbies.get(i).name,
                                baseFont, accentColor, Element.ALIGN_LEFT)).setBorder(Rectangle.NO_BORDER);
                        hobbiesTable.addCell(hobbiesTable1);
                    }

                    hobbiesTable.setTotalWidth(PageSize.A4.getWidth() - 60);
                    hobbiesTable.setLockedWidth(true);
                    document.add(hobbiesTable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the resume as a PDF laid out by the given template number (1-8) under
     * CVEditor/cv on external storage and returns the output path, or "" on failure.
     */
    public String generatePdf(Context context, ResumeData resume, int templateNo, String color, String fontName, boolean withPhoto) {
        try {
            // These three fields must be set before any render method runs, because those methods
            // take only the document and read everything else from fields.
            this.context = context;
            this.withPhoto = withPhoto;
            this.resume = resume;
            // PdfCells receives the resume before any cell is built.
            PdfCells.use(resume);

            // The font file name is joined to "assets/". Identity-H encoding lets the text use any
            // glyph the font has, and true embeds the font in the PDF. A font that cannot be
            // loaded throws here, and the outer catch returns "" before any folder or file is
            // touched.
            baseFont = BaseFont.createFont("assets" + "/" + fontName, BaseFont.IDENTITY_H, true);
            // A color string WebColors cannot parse throws here, which also ends in the outer
            // catch with "".
            accentColor = WebColors.getRGBColor(color);
            // A new A4 rectangle gets a black box border and becomes the page size of the new
            // document.
            Rectangle rec = new Rectangle(PageSize.A4);
            rec.setBorderColor(BaseColor.BLACK);
            rec.setBorder(Rectangle.BOX);
            Document document = new Document(rec);
            // This starts as the directory path and becomes the full file path only once the
            // directory exists. If the directory cannot be made, "" is returned instead.
            String outputFilePath = Environment.getExternalStorageDirectory() + "/CVEditor/cv";

            try {
                // This stays null unless storage is mounted. It is read only when fileDirCreated
                // is true, and that happens only after it has been assigned.
                File file = null;
                // This becomes true only when the cv folder exists at the end of the check; it
                // decides between writing a file and returning "".
                boolean fileDirCreated = false;
                // Writing is only tried when external storage is mounted. Otherwise fileDirCreated
                // stays false, no file is written, and "" is returned.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // File.mkdir makes only one level, so CVEditor is created first and then cv
                    // inside it. The first result is not checked, because the test on cv reports a
                    // failure at either level.
                    File CVEditorDir = new File(Environment.getExternalStorageDirectory() + "/CVEditor");
                    if (!CVEditorDir.exists()) {
                        CVEditorDir.mkdir();
                    }
                    file = new File(outputFilePath);
                    // exists() is tested first, so an existing folder counts without calling
                    // mkdir.
                    if (file.exists() || file.mkdir()) {
                        fileDirCreated = true;
                    }
                }

                if (fileDirCreated) {
                    // The file name is the resume's full name plus " Temp" and the template
                    // number. For example, name "A B" with template 3 gives "A B Temp3.pdf". The
                    // returned string and the File built next name the same file.
                    outputFilePath = outputFilePath + "/" + resume.fullName + " Temp" + templateNo + ".pdf";
                    // A slash inside fullName would make this name point into a subfolder that is
                    // never created; FileOutputStream then throws and the catch below returns "".
                    File pdfFile = new File(file, resume.fullName + " Temp" + templateNo + ".pdf");
                    // PdfWriter is attached before open so the content goes to this stream.
                    // FileOutputStream replaces an existing file, so the same name and template
                    // overwrite the earlier PDF.
                    PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

                    document.open();

                    // Every layout starts under this one-cell "Resume" header table.
                    PdfPTable table = new PdfPTable(1);
                    table.addCell(PdfCells.headerCell("Resume", baseFont, accentColor)).setBorder(Rectangle.NO_BORDER);
                    // The header is locked to the same 535 points as the layouts' top-level
                    // tables, so their edges line up.
                    table.setTotalWidth(PageSize.A4.getWidth() - 60);
                    table.setLockedWidth(true);
                    document.add(table);

                    // A template number outside 1 to 8 matches no branch. The PDF then holds only
                    // the header, and the path is still returned.
                    if (templateNo == 1) {
                        renderTemplate1(document);
                    } else if (templateNo == 2) {
                        renderTemplate2(document);
                    } else if (templateNo == 3) {
                        renderTemplate3(document);
                    } else if (templateNo == 4) {
                        renderTemplate4(document);
                    } else if (templateNo == 5) {
                        renderTemplate5(document);
                    } else if (templateNo == 6) {
                        renderTemplate6(document);
                    } else if (templateNo == 7) {
                        renderTemplate7(document);
                    } else if (templateNo == 8) {
                        renderTemplate8(document);
                    }
                } else {
                    // Storage not mounted or the folder not created: no file is written, and ""
                    // replaces the folder path built above.
                    outputFilePath = "";
                }

            } catch (Exception e) {
                // This catches any failure after the writer was attached, including the
                // RuntimeException from a render method. The path is cleared, but whatever the
                // document already holds is still written by close.
                e.printStackTrace();
                outputFilePath = "";
            }
            // close runs on every path of the inner block. When the writer was attached it
            // finishes the file with whatever was added, so a failed render still leaves a partial
            // PDF on disk.
            document.close();

            // This is the full file path on success, or "" when the folder was missing or any step
            // inside the inner block failed.
            return outputFilePath;
        } catch (Exception e) {
            // This is reached when a step before the inner block fails, such as the font or the
            // color, or when close itself throws. The method then falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
