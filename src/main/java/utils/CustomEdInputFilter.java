/*
 * Caps the text an EditText can hold at a fixed character count. For each edit, the filter works
 * out how much still fits, trims the rest, and shows a short Toast when nothing more fits. While
 * the field is empty, it also drops input made only of whitespace.
 */
package utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

public class CustomEdInputFilter implements InputFilter {


    private final int mMax;
    private Toast mToast;
    Context context;
    private EditText editText;
    public CustomEdInputFilter(EditText editText, int mMax, Context context) {
        this.editText = editText;
        this.mMax = mMax;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if(editText.getText().length() == 0 && source.toString().replaceAll("\\s+","").length() == 0){
            return source.toString().trim();
        }

        // Room left once the replaced range is gone: with a limit of 10, a 9-char field replacing
        // 2 chars leaves 10 - (9 - 2) = 3.
        int keep = mMax - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            showAToast("Maximum Character length reached");
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Steps back one char so a surrogate pair is never cut in half.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    showAToast("Maximum Character length reached");
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }

    }

    public void showAToast(String msg) {
        if(mToast!=null){
            mToast.cancel();
        }

        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        mToast.show();
    }
}
