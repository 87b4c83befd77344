/*
 * Shows a time picker dialog and hands the chosen hour and minute to a TimeChangeListener. The
 * listener comes from the constructor, or from the host context in onAttach when none was given;
 * either way it must be set before onTimeSet runs. With no arguments Bundle the dialog starts at
 * the current time. With any Bundle it starts at the stored notification time.
 */
package app.search;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.syvevel.nkjvbible.R;

import app.listener.TimeChangeListener;
import app.util.PreferenceHelper;

import java.util.Calendar;
import java.util.Objects;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public TimeChangeListener iDateTime;

    /**
     * The framework uses this one when it recreates the picker; the host activity is then the
     * listener.
     */
    public TimePickerFragment() {
        super();
    }

    public TimePickerFragment(TimeChangeListener iDateTime) {
        super();
        this.iDateTime = iDateTime;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that doesn't implement TimeChangeListener makes this cast throw
        // ClassCastException.
        if (iDateTime == null) {
            iDateTime = (TimeChangeListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hourOfDay;
        int minute;
        // Only whether a Bundle exists matters here; none of its contents are read.
        if(getArguments() == null) {
            Calendar c = Calendar.getInstance();
            hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), R.style.DialogTheme, this, hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
        } else {
            Context context = Objects.requireNonNull(getContext());
            // The defaults give 8:00 when no notification time has been stored.
            hourOfDay = PreferenceHelper.Companion.getInstance(context).getInt("localNotificationHour", 8);
            minute = PreferenceHelper.Companion.getInstance(context).getInt("localNotificationMinute", 0);
        }

        return new TimePickerDialog(getActivity(), R.style.DialogTheme, this, hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        iDateTime.changeTime(hourOfDay, minute);
    }
}
