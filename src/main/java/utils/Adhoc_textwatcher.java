/*
 * An abstract TextWatcher that stores the EditText given at construction; subclasses still supply
 * the three TextWatcher callbacks and reach the field through getEditText.
 */
package utils;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base of the watchers of the adhoc form fields: it keeps the field it watches, so that each
 * anonymous watcher can validate the very field it was added to.
 */
public abstract class Adhoc_textwatcher implements TextWatcher {

    private final EditText editText;

    public Adhoc_textwatcher(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
