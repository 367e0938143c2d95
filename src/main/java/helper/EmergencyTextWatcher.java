/*
 * Listens to one field and clears its input layout's error once the field holds non-blank text.
 * Nothing here sets the error again when the field is emptied.
 */
package helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import utils.NoChangingBackgroundTextInputLayout;

/**
 * Watcher of one emergency-contact field: once the field has text again, the error its layout
 * shows is cleared and the layout stops reserving room for it.
 */
public class EmergencyTextWatcher implements TextWatcher {

    private final EditText editText;
    private final NoChangingBackgroundTextInputLayout inputLayout;

    public EmergencyTextWatcher(EditText editText, Activity activity, NoChangingBackgroundTextInputLayout inputLayout) {
        this.editText = editText;
        this.inputLayout = inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank input does not count: a field with only spaces keeps its error.
        if (editText.getText().toString().trim().length() > 0) {
            inputLayout.setError(null);
            // Turning error mode off also drops the space reserved under the field for the
            // message.
            inputLayout.setErrorEnabled(false);
        }
    }
}
