/*
 * Wraps the platform DatePickerDialog with Joda dates. The stored date defaults to today when
 * setInitiallySelectedDate is never called. The host activity must implement the nested
 * OnDateSetListener, or the cast in onDateSet throws ClassCastException.
 */
package com.callevex.playfit2021.smart.ui.menstrual.periodcalendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import org.joda.time.LocalDate;

/** Picks a date, opening on the one set before; the hosting activity gets the choice. */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(LocalDate date);
    }

    private LocalDate initiallySelectedDate = new LocalDate();

    public void setInitiallySelectedDate(LocalDate date) {
        initiallySelectedDate = date;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The platform dialog counts months from 0 and Joda from 1, so March (3) is passed as 2;
        // onDateSet adds the 1 back.
        return new DatePickerDialog(getActivity(), this, initiallySelectedDate.getYear(),
                initiallySelectedDate.getMonthOfYear() - 1, initiallySelectedDate.getDayOfMonth());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        ((OnDateSetListener) getActivity()).onDateSet(new LocalDate(year, month + 1, dayOfMonth));
    }
}
