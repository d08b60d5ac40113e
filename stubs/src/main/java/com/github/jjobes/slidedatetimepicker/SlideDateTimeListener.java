package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Stand-in for SlideDateTimePicker's listener (com.github.jjobes:slidedatetimepicker, source-only,
 * not served by any registry): told the date and time the user picked.
 */
public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
