package com.ixlalin.utils;

import android.widget.DatePicker;

import java.util.Calendar;

/** Date pickers and the dates that the résumés keep as text, "yyyy-M-d" (2020-3-5). */
public class DatePickerUtils {

    /**
     * Shows the stored date on the picker (null or "" leaves it on today); a start date, given on
     * the end-date screens, is the earliest that can be picked.
     */
    public static void setDate(DatePicker datePicker, String date, String minDate) {
        Calendar min = parse(minDate);
        if (min != null)
            datePicker.setMinDate(min.getTimeInMillis());
        Calendar day = parse(date);
        if (day != null)
            datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar parse(String date) {
        try {
            String[] parts = date.split("-");
            Calendar calendar = Calendar.getInstance();
            // Cleared so the time fields are zero and a minimum date starts at midnight.
            calendar.clear();
            // Calendar months count from 0, so "2020-3-5" is 5 March. Calendar is lenient, so
            // out-of-range parts roll over rather than fail.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }
}
