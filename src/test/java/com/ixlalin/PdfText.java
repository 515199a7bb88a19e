package com.ixlalin;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.text.Normalizer;

/** What a PDF that the app wrote says, for the tests. */
public final class PdfText {

    /**
     * Static helpers only.
     */
    private PdfText() {
    }

    /** The text of every page of the file, each page ended by a line break. */
    public static String of(String path) throws IOException {
        // iText numbers pages from 1.
        PdfReader reader = new PdfReader(path);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++)
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        reader.close();
        return text.toString();
    }

    /**
     * iText 5 writes Arabic shaped (presentation forms) in visual order, and that is what comes
     * back out: reversed and normalised (NFKC) it reads as typed again, Latin parts reversed.
     */
    public static String logical(String visual) {
        // Latin is reversed too: 5/3/1990 comes back as 0991/3/5. NFKC folds the presentation
        // forms back into plain Arabic letters.
        return Normalizer.normalize(new StringBuilder(visual).reverse(), Normalizer.Form.NFKC);
    }
}
