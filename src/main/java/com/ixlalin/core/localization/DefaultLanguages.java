/*
 * Each method builds a fresh ReportStrings with the same 31 keys in the same order: English for
 * left to right, Arabic for right to left. PdfBuilder.fixedLabels returns english() and
 * RtlPdfBuilder.fixedLabels returns arabic(). PdfBuilder.labels swaps each value for the report
 * language's label under the same key, so these texts must match the renderer's printed ones
 * character for character.
 */
package com.ixlalin.core.localization;

import com.ixlalin.core.models.ReportStrings;

/**
 * The two report languages that the export screen seeds: English (left to right) and Arabic
 * (right to left), with every label of the PDF. They are the labels that the renderers print
 * themselves (Reports/pdf: ResumePdfWriter in English, ResumePdfGenerator in Arabic).
 */
public class DefaultLanguages {

    /**
     * Returns a new instance on each call, so a caller may change its labels without affecting
     * later calls. The values are lookup text for PdfBuilder.labels, so if one is edited and no
     * longer matches what the renderer prints, that label is no longer replaced.
     */
    public static ReportStrings english() {
        // ReportStrings keeps insertion order in its labels map, so iterating labels yields the
        // keys in this order.
        return new ReportStrings()
                .put("title", "Resume")
                .put("personal_information", "Personal Information")
                .put("contact_information", "Contact Information")
                .put("full_name", "Full Name")
                .put("phone", "Phone Number")
                .put("email", "Email Address")
                .put("birth_date", "Date Of Birth")
                .put("gender", "Gender")
                .put("nationality", "Nationality")
                .put("address", "Address")
                .put("major", "Major name")
                .put("experience_years", "Experience Year")
                .put("about", "About")
                .put("qualifications", "Qualifications")
                .put("certificate_name", "Name of certificate")
                .put("place_of_study", "Place of study")
                .put("graduation_date", "Graduation date")
                .put("average", "General Average")
                .put("training_courses", "Training courses")
                .put("course_name", "Course name")
                .put("training_place", "Training place")
                .put("experiences", "Experiences")
                .put("experience_name", "Experience name")
                .put("place_of_work", "Place of work")
                .put("period", "Period")
                .put("details", "Details")
                .put("languages", "Languages")
                .put("language_name", "Language name")
                .put("language_level", "Language level")
                .put("skills", "Personal skills")
                .put("hobbies", "Hobbies");
    }

    /**
     * Uses the same keys as english(), in the same order. RtlPdfBuilder matches these values
     * against the right-to-left renderer's text, so the same care applies when editing them.
     */
    public static ReportStrings arabic() {
        return new ReportStrings()
                .put("title", "السيرة الذاتية")
                .put("personal_information", "المعلومات الشخصية")
                .put("contact_information", "معلومات الاتصال")
                .put("full_name", "الاسم")
                .put("phone", "رقم الهاتف")
                .put("email", "البريد الإلكتروني")
                .put("birth_date", "تاريخ الميلاد")
                .put("gender", "الجنس")
                .put("nationality", "الجنسية")
                .put("address", "العنوان")
                .put("major", "التخصص")
                .put("experience_years", "سنوات الخبرة")
                .put("about", "حول")
                .put("qualifications", "المؤهلات العلمية")
                .put("certificate_name", "اسم الشهاده")
                .put("place_of_study", "مكان الدراسة")
                .put("graduation_date", "تأريخ التخرج")
                .put("average", "التقدير")
                .put("training_courses", "الدورات التدريبية")
                .put("course_name", "اسم الدوره التدريبية")
                .put("training_place", "مكان انعقاد الدورة")
                .put("experiences", "الخبرات")
                .put("experience_name", "الوظيفة")
                .put("place_of_work", "المكان")
                .put("period", "الفترة")
                .put("details", "تفاصيل")
                .put("languages", "اللغات")
                .put("language_name", "اسم اللغه")
                .put("language_level", "المستوى")
                .put("skills", "المهارات الشخصية")
                .put("hobbies", "الهوايات");
    }
}
