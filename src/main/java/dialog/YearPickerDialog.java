/*
 * Shows a NumberPicker of years in a dialog and, on Set, writes the chosen year into the EditText
 * passed to the constructor. The constructor builds the whole UI and a default range around the
 * current year. The public setters can move that range or the selection before the dialog is
 * shown, and both Set and Cancel dismiss it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welnetix.icent.R;

import java.util.Calendar;

public class YearPickerDialog extends Dialog
        implements NumberPicker.OnValueChangeListener, View.OnClickListener {


    private final EditText txtBox;
    final NumberPicker numberPicker;
    final Button btnSet;
    final Button btnCancel;

    public YearPickerDialog(Context context, EditText edittextBox) {
        super(context);
        this.txtBox = edittextBox;
        // Set the dialog title
        this.setTitle(R.string.lbl_select_year);
        // Inflate the layout for this dialog
        this.setContentView(R.layout.numberpickerdialog);

        // Initialize the controls
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker1);

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // The top of the range is the fixed cap unless the current year has reached it, in which
        // case it is ten years ahead. The bottom is always 100 below the top, so a current year C
        // at or past the cap gives C-90 to C+10.
        int enddate = 2050;

        if (currentYear >= enddate) {
            enddate = currentYear + 10;
        }
        int startdate = enddate - 100;

        numberPicker.setMaxValue(enddate);
        numberPicker.setMinValue(startdate);
        numberPicker.setValue(currentYear);

        // Without wrapping, scrolling stops at each end instead of jumping from the highest year
        // to the lowest.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(this);

        btnSet = (Button) findViewById(R.id.numberPickerSet);
        btnCancel = (Button) findViewById(R.id.numverPickerCancel);

        btnSet.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setPickerMinValue(int i) {
        numberPicker.setMinValue(i);
    }

    public void setPickerMaxValue(int i) {
        numberPicker.setMaxValue(i);
    }

    public void setPickerValue(int i) {
        numberPicker.setValue(i);
    }

    public int getPickerValue() {
        return numberPicker.getValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberPickerSet:
                txtBox.setText(String.valueOf(numberPicker.getValue()));
                dismiss();
                break;
            case R.id.numverPickerCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }
}
