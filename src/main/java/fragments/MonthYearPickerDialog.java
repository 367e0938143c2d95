/*
 * Shows a two-wheel month and year dialog for a card's expiry date, with both wheels starting at
 * the current month and year. The caller must call setListener before OK is pressed, or the result
 * is dropped. OK is the only path that reports a choice, and Cancel just closes the dialog.
 */
package fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnetix.icent.R;

import java.util.Calendar;

/**
 * The card expiry picker: a month (1-12) and a year from this year to twenty years on. OK hands
 * them to the listener's onDateSet, with no DatePicker and day 0.
 */
public class MonthYearPickerDialog extends DialogFragment {

    /**
     * Held only in this field, not in the fragment's arguments.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because the AlertDialog supplies the parent of the view.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_month_year, null);
        final NumberPicker month = view.findViewById(R.id.month_year_month_np);
        final NumberPicker year = view.findViewById(R.id.month_year_year_np);
        Calendar now = Calendar.getInstance();
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar.MONTH counts from 0, so one is added to match the 1-12 range of the wheel.
        month.setValue(now.get(Calendar.MONTH) + 1);
        // The year wheel covers the current year Y through Y+20, so past years cannot be chosen.
        year.setMinValue(now.get(Calendar.YEAR));
        year.setMaxValue(now.get(Calendar.YEAR) + 20);
        year.setValue(now.get(Calendar.YEAR));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.card_exp_date)
                .setView(view)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    // With no listener set, OK only closes the dialog.
                    if (listener != null) {
                        listener.onDateSet(null, year.getValue(), month.getValue(), 0);
                    }
                })
                .setNegativeButton(R.string.btn_txt_cancel, null)
                .create();
    }
}
