/*
 * Keeps a fixed title on a DatePickerDialog: the title passed to setTitle is remembered and put
 * back after every date change.
 */
package dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date-of-birth picker of the login form: a DatePickerDialog in the given theme that shows
 * its title above the spinners.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    private CharSequence title;

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
    }

    /**
     * Stores the title before passing it on so onDateChanged can restore it; setTitle(int) is not
     * overridden, so a title given by resource id is not remembered.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(title);
    }

    /**
     * The platform dialog puts the picked date in its title; the given title is kept instead.
     */
    @Override
    public void onDateChanged(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // Until setTitle(CharSequence) is called, title is null and the platform's own title
        // handling stays.
        if (title != null) {
            super.setTitle(title);
        }
    }
}
