/*
 * Builds iText table cells and images for PDF reports. use() stores one resume's label map and
 * font colour in static fields, and every cell builder except plainCell passes its text through
 * label(), so a key is replaced by its mapped label. The shared colour feeds the bold, plain and
 * direction cells. Because the state is static, use() must run before a report's cells are built,
 * and it stays in force for later reports until it is called again.
 */
package com.ixlalin.Reports.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.util.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class    PdfCells {

    /** The labels and the text colour of the PDF being written (PdfCells.use). */
    private static Map<String, String> labels = new HashMap<>();
    /**
     * Black until use() is first called; the colour parameters of the builders never replace it.
     */
    private static BaseColor textColor = BaseColor.BLACK;

    /** A renderer's cells take the resume's labels and text colour from here on. */
    public static void use(ResumeData resume) {
        // The map is assigned, not copied, so later changes to resume.labels show up in cells
        // built afterwards.
        labels = resume.labels;
        // iText's WebColors parses the colour string into an RGB BaseColor.
        textColor = WebColors.getRGBColor(resume.fontColor);
    }

    /**
     * Falls back to the text itself when no label is mapped: with labels {"skills" -> "Skills"},
     * label("skills") gives "Skills" and label("Hobbies") gives "Hobbies".
     */
    private static String label(String text) {
        String label = labels.get(text);
        return label == null ? text : label;
    }

    /**
     * Section heading cell with bold 15pt text in the given colour, only a 1pt bottom border in
     * that same colour, and a left-to-right run.
     */
    public static PdfPCell underlinedCell(String text, BaseFont baseFont, BaseColor color) {
        Font font12 = new Font(baseFont);
        font12.setSize(15);
        font12.setColor(color);
        font12.setStyle("bold");
        PdfPCell cell = new PdfPCell(new Phrase(label(text), font12));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
        cell.setVerticalAlignment(Element.ALIGN_LEFT);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPadding(5f);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderColor(color);
        return cell;
    }

    /**
     * Turns a bitmap resource into a centred iText image through BitmapUtils. Any exception is
     * printed and null is returned, so callers must check for null before adding the image.
     */
    public static Image loadImage(Context context, int resource) {
        Image img = null;
        try {
            Bitmap bitmap = BitmapUtils.loadBitmapResource(context, resource);
            byte[] bytes = BitmapUtils.toPngBytesOrToast(bitmap, context);
            img = Image.getInstance(bytes);
            img.setAlignment(Image.ALIGN_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Title band with bold 18pt white text centred on a fill of the given colour; the colour
     * parameter sets only that fill, and the borders keep their defaults.
     */
    public static PdfPCell headerCell(String text, BaseFont baseFont, BaseColor color) {

        Font font12 = new Font(baseFont);
        font12.setSize(18);
        font12.setStyle("bold");
        font12.setColor(BaseColor.WHITE);
        PdfPCell cell = new PdfPCell(new Phrase(label(text), font12));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPadding(5f);
        cell.setBackgroundColor(color);

        return cell;
    }

    /**
     * Bold text in the shared text colour; the colour parameter only paints the 1pt bottom rule.
     */
    public static PdfPCell boldBorderedCell(String text, BaseFont baseFont, BaseColor color) {
        Font font12 = new Font(baseFont);
        font12.setColor(textColor);
        font12.setStyle("bold");
        PdfPCell cell = new PdfPCell(new Phrase(label(text), font12));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPadding(5f);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderColor(color);
        return cell;
    }

    /**
     * The color parameter is not used; the cell keeps default borders and the text colour.
     */
    public static PdfPCell plainCell(String text, BaseFont baseFont, BaseColor color) {
        Font font12 = new Font(baseFont);
        font12.setColor(textColor);
        // Unlike the other builders, the text is used as given, without a label lookup.
        PdfPCell cell = new PdfPCell(new Phrase(text, font12));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPadding(5f);

        return cell;
    }

    /**
     * Same heading style as underlinedCell, except that the run direction is right to left.
     */
    public static PdfPCell underlinedRtlCell(String text, BaseFont baseFont, BaseColor color) {
        Font font12 = new Font(baseFont);
        font12.setSize(15);
        font12.setColor(color);
        font12.setStyle("bold");
        PdfPCell cell = new PdfPCell(new Phrase(label(text), font12));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setVerticalAlignment(Element.ALIGN_LEFT);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPadding(5f);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderColor(color);
        return cell;
    }

    // dir == 1 selects right-to-left, anything else left-to-right
    public static PdfPCell cellWithDirection(String text, BaseFont baseFont, BaseColor color, int dir) {
        Font font12 = new Font(baseFont);
        font12.setColor(textColor);
        // No horizontal alignment is set, so iText's default applies.
        PdfPCell cell = new PdfPCell(new Phrase(label(text), font12));
        cell.setRunDirection(dir == 1 ? PdfWriter.RUN_DIRECTION_RTL : PdfWriter.RUN_DIRECTION_LTR);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setPadding(5f);
        return cell;
    }
}
