/*
 * A TextInputLayout that keeps the EditText background's color filter when an error is set or the
 * drawable state changes. Each override reads the current filter, lets the parent run, then puts
 * the saved filter back. The helpers do nothing, or return null, when there is no EditText or it
 * has no background.
 */
package utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

public class NoChangingBackgroundTextInputLayout extends TextInputLayout {

    public NoChangingBackgroundTextInputLayout(Context context) {
        super(context);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

  @Override
    public void setError(@Nullable CharSequence error) {
        ColorFilter cf = getBackgroundDefaultColorFilter();
        super.setError(error);
        // Any filter the parent applied during setError is overwritten by the saved one.
        updateBackgroundColorFilter(cf);
    }
    @Override
    protected void drawableStateChanged() {
        //Save the current background color filter before the parent call and restore it afterwards,
        //so the field keeps its color across state changes.
        ColorFilter cf = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        updateBackgroundColorFilter(cf);
    }

    private void updateBackgroundColorFilter(ColorFilter cf) {
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().setColorFilter(cf);
        }
    }

    @Nullable
    private ColorFilter getBackgroundDefaultColorFilter() {
        // A null result, when a background exists, clears the filter on restore.
        return getEditText() != null && getEditText().getBackground() != null ? DrawableCompat.getColorFilter(getEditText().getBackground()):null;
    }
}
