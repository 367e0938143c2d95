/*
 * Builds a title-less dialog from the circular progress layout and keeps its message and
 * percentage views, so callers can change them while the dialog is shown. The constructor sets the
 * title's visibility once. setMessage and setProgress_required only toggle their views, and
 * whoever holds getProgress_tv writes the percentage text.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.icent.R;

import utils.AppDynamiceTheme;

/**
 * The wait dialog of server calls, uploads and downloads: a spinning progress with a message, the
 * title when showTitle is set, and a percentage once setProgress_required(true) asks for one (the
 * task writes it into getProgress_tv). Coloured by the institute theme when one is given.
 */
public class CircluarProgressDialog extends Dialog {

    private final TextView progress_tv;
    private final TextView message_tv;

    public CircluarProgressDialog(Context context, String title, String message, boolean showTitle, boolean cancelable,
                                  AppDynamiceTheme appDynamiceTheme) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_circular_progress);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show instead
            // of the default dialog panel.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // Touching outside never dismisses it; cancelable only decides whether the back key can
        // close it.
        setCanceledOnTouchOutside(false);
        TextView title_tv = findViewById(R.id.circular_progress_title_tv);
        message_tv = findViewById(R.id.circular_progress_message_tv);
        progress_tv = findViewById(R.id.circular_progress_percent_tv);
        ProgressBar progressBar = findViewById(R.id.circular_progress_pb);
        title_tv.setText(title);
        // The title shows only when asked for and non-empty; showTitle true with an empty title
        // still hides it.
        title_tv.setVisibility(showTitle && title != null && !title.equals("") ? View.VISIBLE : View.GONE);
        setMessage(message);
        // The percentage starts hidden until a task calls setProgress_required(true).
        progress_tv.setVisibility(View.GONE);
        // Without a theme, the layout's own colours stay.
        if (appDynamiceTheme != null) {
            findViewById(R.id.circular_progress_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            title_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            message_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            progress_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            // Tinting the indeterminate drawable colours the spinner itself with the header
            // colour.
            progressBar.getIndeterminateDrawable().setTint(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        }
    }

    public void setMessage(String message) {
        message_tv.setText(message);
        // A null or empty message hides the view, and GONE frees its space so no blank line
        // remains.
        message_tv.setVisibility(message != null && !message.equals("") ? View.VISIBLE : View.GONE);
    }

    public TextView getProgress_tv() {
        return progress_tv;
    }

    public void setProgress_required(boolean progress_required) {
        // Only visibility changes; any text already in the view stays.
        progress_tv.setVisibility(progress_required ? View.VISIBLE : View.GONE);
    }
}
