package com.ixlalin.Reports.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One CV as the PDF renderers (ResumePdfWriter, ResumePdfGenerator) read it: public fields, the
 * texts empty rather than null (the renderers hide a row whose text is ""), years 0 for none;
 * labels gives a fixed label of the renderer the report language's one, fontColor colours the text.
 */
public class ResumeData {
    public String fullName = "", phone = "", email = "", birthDay = "", birthMonth = "", gender = "", nationality = "";
    public String street = "", city = "", region = "", major = "", about = "";
    /**
     * 0 means no years are given.
     */
    public int experienceYears;
    // the picture as image bytes (PNG or JPEG), or null for none
    public byte[] photo;
    /**
     * The lists start empty rather than null, so an empty section has nothing to loop over.
     */
    public ArrayList<ReportItem> qualifications = new ArrayList<>();
    public ArrayList<CourseEntry> courses = new ArrayList<>();
    public ArrayList<ExperienceEntry> experiences = new ArrayList<>();
    public ArrayList<LabelPair> languages = new ArrayList<>();
    public ArrayList<ValuePair> skills = new ArrayList<>();
    public ArrayList<NameHolder> hobbies = new ArrayList<>();
    public HashMap<String, String> labels = new HashMap<>();
    /**
     * Black unless the report chooses another "#RRGGBB" colour.
     */
    public String fontColor = "#000000";
}
