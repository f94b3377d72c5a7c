/*
 * Receives the date chosen in a DatePickerDialog, stores it as the profile fragment's birthDate
 * and shows it as day/month/year in birthDateText.
 */
package com.elrira.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class BirthDateSetListener implements
        DatePickerDialog.OnDateSetListener {

    private ProfileEditFragment profile;

    BirthDateSetListener(ProfileEditFragment profile) {
        this.profile = profile;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // monthOfYear is zero-based like Calendar.MONTH, so it passes through unchanged; the time
        // of day is midnight in the default time zone.
        Calendar calendar = new GregorianCalendar(year, monthOfYear,
                dayOfMonth);
        profile.birthDate = calendar.getTime();

        profile.birthDateText.setText(sdf.format(profile.birthDate));
    }
}
