/* Stand-in for SlideDateTimePicker's listener (jjobes); see SlideDateTimePicker. */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
