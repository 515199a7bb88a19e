/*
 * Keeps the older CV maker's records in SQLite: CVData rows carry an id that the caller chooses,
 * and each section row has its own autoincrement id plus a CV_id pointing back at its CV. Every
 * save method packs its arguments through values and hands them to save, which acts by mode;
 * saveCvData in mode 3 then clears the CV's rows in every section table. readResume pulls one CV
 * and all of its sections into a ResumeData, and runQuery hands raw queries to callers, who then
 * own the returned cursor.
 */
package com.ixlalin.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlalin.Reports.model.CourseEntry;
import com.ixlalin.Reports.model.ExperienceEntry;
import com.ixlalin.Reports.model.LabelPair;
import com.ixlalin.Reports.model.NameHolder;
import com.ixlalin.Reports.model.ReportItem;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.Reports.model.ValuePair;

/**
 * The older CV maker's database: each CV's personal data (CVData, keyed by id) and its sections,
 * picture and signature (keyed by CV_id). Every save takes a mode: 1 inserts (a picture, a
 * signature or a CV id that is there already is replaced), 2 updates the record with the given
 * id, 3 deletes it; deleting a CV deletes its sections too.
 */
public class CvDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The tables cleared by CV_id when a CV is deleted; a section table left out of this list
     * keeps its rows after its CV is gone.
     */
    private static final String[] SECTION_TABLES = {"CVQualifications", "CVTrainingCourses",
            "CVExperience", "CVLanguages", "CVSkills", "CVHobbies", "CVPicture", "Signature"};

    public CvDatabaseHelper(Context context) {
        // Schema version 1; with onUpgrade empty, raising this number would change no table.
        super(context, "cv_maker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id has no autoincrement and every save writes it, so a CV's number comes from the
        // caller; a mode 1 save with an id already present replaces that row.
        db.execSQL("create table CVData (id integer primary key, FullName text, BirthDate text, PlaceOfBirth text,"
                + " Nationality text, YourCity text, MaritalStatus text, Address text, Phone text, Email text,"
                + " MajorName text, AboutYou text)");
        db.execSQL("create table CVQualifications (id integer primary key autoincrement, CV_id integer,"
                + " QualificationsName text, PlaceOfStudy text, DateOfGraduate text, GeneralAverage text)");
        db.execSQL("create table CVTrainingCourses (id integer primary key autoincrement, CV_id integer,"
                + " TrainingCourseName text, PlaceOfStudy text)");
        db.execSQL("create table CVExperience (id integer primary key autoincrement, CV_id integer,"
                + " ExperienceName text, PlaceOfExperience text, ExperienceDate text, ExperienceDesc text)");
        db.execSQL("create table CVLanguages (id integer primary key autoincrement, CV_id integer,"
                + " LanguagesName text, LanguagesLevel text)");
        db.execSQL("create table CVSkills (id integer primary key autoincrement, CV_id integer,"
                + " SkillsName text, SkillsLevel text)");
        db.execSQL("create table CVHobbies (id integer primary key autoincrement, CV_id integer, HobbiesName text)");
        // The unique CV_id is what lets a mode 1 save replace: the insert conflicts with the CV's
        // old row, which is deleted before the new one goes in with a fresh id.
        db.execSQL("create table CVPicture (id integer primary key autoincrement, CV_id integer unique, pic blob, ShowPic text)");
        db.execSQL("create table Signature (id integer primary key autoincrement, CV_id integer unique, img blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The query's rows, the cursor already on the first one. */
    public Cursor runQuery(String sql) {
        // The result of moveToFirst is dropped, so on an empty result the caller gets a cursor on
        // no row and has to check before reading, then close it.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * id is an Object so that both the int cvId and a nullable Integer recordId fit; it is read
     * only in modes 2 and 3, e.g. mode 3 with 7 runs a delete where id='7'. A section insert
     * carries no id, so its row gets the next autoincrement id, and a mode outside 1–3 does
     * nothing.
     */
    private void save(int mode, String table, Object id, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        String[] where = {String.valueOf(id)};
        if (mode == 1)
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        else if (mode == 2)
            db.update(table, values, "id=?", where);
        else if (mode == 3)
            db.delete(table, "id=?", where);
    }

    /**
     * Column names are split on commas with no trimming and matched by position to texts, so
     * "SkillsName,SkillsLevel" with ("Java", "Good") gives SkillsName=Java and SkillsLevel=Good
     * besides key=id; fewer texts than names throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String key, int id, String columns, String... texts) {
        ContentValues values = new ContentValues();
        values.put(key, id);
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++) values.put(names[i], texts[i]);
        return values;
    }

    public void saveCvData(int mode, int cvId, String fullName, String birthDate, String placeOfBirth,
                           String nationality, String city, String maritalStatus, String address,
                           String phone, String email, String major, String about) {
        // The key here is id itself, so an update rewrites the row's id with the same value.
        save(mode, "CVData", cvId, values("id", cvId, "FullName,BirthDate,PlaceOfBirth,Nationality,YourCity,"
                        + "MaritalStatus,Address,Phone,Email,MajorName,AboutYou", fullName, birthDate, placeOfBirth,
                nationality, city, maritalStatus, address, phone, email, major, about));
        // Runs after the CVData row is deleted, one delete per table, all matched on CV_id.
        if (mode == 3) {
            for (String table : SECTION_TABLES)
                getWritableDatabase().delete(table, "CV_id=?", new String[]{String.valueOf(cvId)});
        }
    }

    /**
     * recordId may be null for mode 1, since only modes 2 and 3 read it.
     */
    public void saveQualification(int mode, Integer recordId, int cvId, String name, String place, String date, String average) {
        save(mode, "CVQualifications", recordId, values("CV_id", cvId,
                "QualificationsName,PlaceOfStudy,DateOfGraduate,GeneralAverage", name, place, date, average));
    }

    public void saveTrainingCourse(int mode, Integer recordId, int cvId, String name, String place) {
        save(mode, "CVTrainingCourses", recordId, values("CV_id", cvId, "TrainingCourseName,PlaceOfStudy", name, place));
    }

    public void saveExperience(int mode, Integer recordId, int cvId, String name, String place, String period, String description) {
        save(mode, "CVExperience", recordId, values("CV_id", cvId,
                "ExperienceName,PlaceOfExperience,ExperienceDate,ExperienceDesc", name, place, period, description));
    }

    public void saveLanguage(int mode, Integer recordId, int cvId, String name, String level) {
        save(mode, "CVLanguages", recordId, values("CV_id", cvId, "LanguagesName,LanguagesLevel", name, level));
    }

    public void saveSkill(int mode, Integer recordId, int cvId, String name, String level) {
        save(mode, "CVSkills", recordId, values("CV_id", cvId, "SkillsName,SkillsLevel", name, level));
    }

    public void saveHobby(int mode, Integer recordId, int cvId, String name) {
        save(mode, "CVHobbies", recordId, values("CV_id", cvId, "HobbiesName", name));
    }

    /** The CV's picture (PNG bytes); showPicture "YES" puts it in the CV report. */
    public void savePicture(int mode, int recordId, int cvId, byte[] picture, String showPicture) {
        // values takes only texts, so the picture bytes are added as a blob afterwards.
        ContentValues values = values("CV_id", cvId, "ShowPic", showPicture);
        values.put("pic", picture);
        save(mode, "CVPicture", recordId, values);
    }

    /** The CV's signature (PNG bytes), replacing the one before. */
    public void saveSignature(int cvId, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("CV_id", cvId);
        values.put("img", image);
        // Always mode 1 with no id: the unique CV_id swaps out the CV's earlier signature row.
        save(1, "Signature", null, values);
    }

    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the column is not in the result; a NULL cell
        // becomes "" so the report never meets null text.
        String text = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return text == null ? "" : text;
    }

    /**
     * The CV as the PDF reports and the card read it; texts never null. The birth date is in the
     * parts that the right-to-left renderer prints as day/month, or the other as month/day.
     */
    public ResumeData readResume(int cvId, boolean rightToLeft) {
        SQLiteDatabase db = getReadableDatabase();
        String[] id = {String.valueOf(cvId)};
        ResumeData resume = new ResumeData();
        // With no CVData row the personal fields keep ResumeData's own values, and the sections
        // below are still read.
        try (Cursor c = db.rawQuery("select * from CVData where id=?", id)) {
            if (c.moveToFirst()) {
                resume.fullName = text(c, "FullName");
                resume.phone = text(c, "Phone");
                resume.email = text(c, "Email");
                // stored as day/month/year; printed d/M/yyyy or M/d/yyyy, as core/pdf's builders do
                String[] birthDate = text(c, "BirthDate").split("/");
                // A date without exactly three parts leaves birthDay and birthMonth unset; with
                // "5/3/1990", right-to-left gives day "5" and month "3/1990", the other gives
                // "5/1990" and "3".
                if (birthDate.length == 3) {
                    resume.birthDay = rightToLeft ? birthDate[0] : birthDate[0] + "/" + birthDate[2];
                    resume.birthMonth = rightToLeft ? birthDate[1] + "/" + birthDate[2] : birthDate[1];
                }
                resume.nationality = text(c, "Nationality");
                resume.street = text(c, "Address");
                resume.city = text(c, "YourCity");
                resume.major = text(c, "MajorName");
                resume.about = text(c, "AboutYou");
            }
        }
        // order by id keeps entries in the order they were inserted, as ids autoincrement;
        // moveToNext from before the first row visits every row.
        try (Cursor c = db.rawQuery("select * from CVQualifications where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.qualifications.add(new ReportItem(text(c, "QualificationsName"), text(c, "PlaceOfStudy"),
                        text(c, "DateOfGraduate"), text(c, "GeneralAverage")));
        }
        try (Cursor c = db.rawQuery("select * from CVTrainingCourses where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.courses.add(new CourseEntry(text(c, "TrainingCourseName"), text(c, "PlaceOfStudy")));
        }
        try (Cursor c = db.rawQuery("select * from CVExperience where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.experiences.add(new ExperienceEntry(text(c, "ExperienceName"), text(c, "PlaceOfExperience"),
                        text(c, "ExperienceDate"), text(c, "ExperienceDesc")));
        }
        try (Cursor c = db.rawQuery("select * from CVLanguages where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.languages.add(new LabelPair(text(c, "LanguagesName"), text(c, "LanguagesLevel")));
        }
        try (Cursor c = db.rawQuery("select * from CVSkills where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.skills.add(new ValuePair(text(c, "SkillsName"), text(c, "SkillsLevel")));
        }
        try (Cursor c = db.rawQuery("select * from CVHobbies where CV_id=? order by id", id)) {
            while (c.moveToNext())
                resume.hobbies.add(new NameHolder(text(c, "HobbiesName")));
        }
        // Only a picture marked exactly 'YES' is read, and the unique CV_id allows at most one;
        // otherwise photo keeps its default.
        try (Cursor c = db.rawQuery("select pic from CVPicture where CV_id=? and ShowPic='YES'", id)) {
            if (c.moveToFirst()) resume.photo = c.getBlob(0);
        }
        return resume;
    }
}
