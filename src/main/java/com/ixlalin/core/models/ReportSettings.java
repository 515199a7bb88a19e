package com.ixlalin.core.models;

import com.ixlalin.data.models.Network;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeDetails;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.Signature;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;

import java.util.ArrayList;

/**
 * What the export screen builds a résumé's PDF from: the résumé and its sections as kept on the
 * device, and the choices made on the screen (template, background, font, colours, the report
 * language's code and direction, and what the PDF shows).
 */
public class ReportSettings {

    /**
     * Every section starts non-null, so the builder reads them without checks. Only signature
     * starts null.
     */
    public Resume resume = new Resume();
    public ResumeDetails details = new ResumeDetails();
    public Network network = new Network();
    public ArrayList<Qualification> qualifications = new ArrayList<>();
    public ArrayList<Training> trainings = new ArrayList<>();
    public ArrayList<ResumeExperience> experiences = new ArrayList<>();
    public ArrayList<ResumeLanguage> languages = new ArrayList<>();
    public ArrayList<Skill> skills = new ArrayList<>();
    public ArrayList<ResumeHobby> hobbies = new ArrayList<>();
    public ArrayList<OtherItem> others = new ArrayList<>();
    public Signature signature;

    /** The template (1 to 8) and the background (an asset's path). */
    public int template = 1;
    /**
     * This path is relative to assets and is opened only when showBackground is set. fontPath is
     * loaded by PdfBuilder as "assets/" plus the path.
     */
    public String background = "images/background/pdf_back_1.jpg";
    /** The primary colour (headings and bars) and the colour of the text, "#RRGGBB". */
    public String color = "#204060", fontColor = "#000000";
    /** The font, an asset's path. */
    public String fontPath = "fonts/el_messiri_semi_bold.ttf";
    /** The report language's code and its direction, "LTR" or "RTL". */
    public String languageCode = "EN", direction = "LTR";
    /** The photo, the name as the title, the sections' pictures as attachments, the background. */
    public boolean showImage = true, showTitle, showAttachments, showBackground;

    /**
     * The setters do no checking. Colours and paths reach the renderers exactly as given.
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setPrimaryColor(String color) {
        this.color = color;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowAttachments(boolean showAttachments) {
        this.showAttachments = showAttachments;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }
}
