/* Stand-in for SlideDateTimePicker (com.github.jjobes:slidedatetimepicker, source-only, not served): the framework's date picker, then its time picker. */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for SlideDateTimePicker (com.github.jjobes:slidedatetimepicker, source-only, not served
 * by any registry): picks a date, then a time of day, with the framework's pickers, starting at the
 * initial date, and hands the moment to the listener.
 */
public class SlideDateTimePicker {
    private static final String TAG = "slide_date_time_picker";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;

    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        initialDate = builder.initialDate != null ? builder.initialDate : new Date();
    }

    /**
     * A null listener is accepted and the pick goes unreported, unlike the library, whose show
     * throws NullPointerException for it.
     */
    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.listener = listener;
        fragment.calendar.setTime(initialDate);
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** The date step; once a date is set, the time step follows. */
    public static class PickerFragment extends DialogFragment {
        SlideDateTimeListener listener;
        final Calendar calendar = Calendar.getInstance();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = requireContext();
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
                calendar.set(year, month, day);
                // Cancelling this time picker calls no listener method, unlike the library, whose
                // dialog calls onDateTimeCancel on cancel.
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if (listener != null) {
                        listener.onDateTimeSet(calendar.getTime());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(context)).show();
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setOnCancelListener(d -> {
                if (listener != null) {
                    listener.onDateTimeCancel();
                }
            });
            return dialog;
        }
    }
}
