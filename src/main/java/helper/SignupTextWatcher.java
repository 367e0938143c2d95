/*
 * Reacts after every edit of one field: in the password field any space shows a short toast, and
 * any other field drops its error mark once it holds text.
 */
package helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welnetix.icent.R;

public class SignupTextWatcher implements TextWatcher {

	private final View view;
    private final Context context;

	public SignupTextWatcher(View view,Context context) {
		this.view = view;
        this.context = context;
	}

	public void onTextChanged(CharSequence s, int start, int before,int count) {
        // An empty switch, so nothing happens during the change itself; all checks live in
        // afterTextChanged.
        switch (view.getId()) {
        }
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) { }

	public void afterTextChanged(Editable s) {
		// The cast runs before the switch, so every view passed in must be an EditText or each
		// edit throws ClassCastException.
		EditText editText = (EditText)view;
		switch(view.getId())
		{
            case R.id.pwd_field:
                // The text is not changed, so the toast shows again on each edit while a space
                // remains.
                if (s.toString().indexOf(' ') != -1) {
                    Toast.makeText(context,context.getString(R.string.pwd_dnt_allow_spaces), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if(s.length()>0){
                    editText.setError(null);
                }
		}
	}
}
