/*
 * Shows a payment progress dialog whose single button stays hidden until handleresponse has filled
 * in the answer. handleresponse picks the message and, on success, replaces true_Response with an
 * action that finishes the owning activity with RESULT_OK. A click dismisses the dialog, then runs
 * whatever true_Response holds at that moment. So a failure action set through setTrue_Response
 * runs only when the answer is a failure.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.icent.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The payment dialog: a progress while the payment is processed, then the gateway's answer with
 * one button. On success the button closes the payment screen with RESULT_OK; on failure it runs
 * the action set with setTrue_Response (if any), so the caller can handle the error.
 */
public class CircularPgProgressDialog extends Dialog {

    private final Activity activity;
    private final TextView message_tv;
    private final ProgressBar progressBar;
    private final Button ok_btn;
    /**
     * Read when the button is clicked, not when the listener is made, so a later setTrue_Response
     * or handleresponse changes what the click does.
     */
    private Callable true_Response;

    public CircularPgProgressDialog(Activity activity, String title, String message, boolean showTitle, boolean cancelable, String okText) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_payment_progress);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        TextView title_tv = findViewById(R.id.payment_progress_title_tv);
        message_tv = findViewById(R.id.payment_progress_message_tv);
        progressBar = findViewById(R.id.payment_progress_pb);
        ok_btn = findViewById(R.id.payment_progress_ok_btn);
        title_tv.setText(title);
        // The title shows whenever showTitle is set, even if it is empty.
        title_tv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        message_tv.setText(message);
        ok_btn.setText(okText);
        // Until an answer arrives the dialog offers no button.
        ok_btn.setVisibility(View.GONE);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so finishing the activity leaves
                // no dialog showing on it.
                dismiss();
                if (true_Response != null) {
                    try {
                        true_Response.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the answer: the response's Message, else its error description, else failureText.
     */
    public void handleresponse(JSONObject response, String failureText) {
        // Only a Status whose text is true, in any case, counts as success; a missing Status reads
        // as empty and so as failure.
        boolean success = "true".equalsIgnoreCase(response.optString("Status"));
        // A JSON null Message is treated as empty; optString would otherwise return the text null.
        String message = response.isNull("Message") ? "" : response.optString("Message");
        if (message.equals("")) {
            JSONObject error = response.optJSONObject("ErrorType");
            // Error descriptions are used only on failure, and an ErrorType with no
            // ErrorDescription yields failureText; Status false, no Message and ErrorDescription
            // Card declined shows Card declined.
            message = !success && error != null ? error.optString("ErrorDescription", failureText) : "";
        }
        if (message.equals("")) {
            // Status true with no message shows the success string; Status false with neither a
            // message nor a description shows failureText.
            message = success ? activity.getString(R.string.btn_txt_success) : failureText;
        }
        if (success) {
            // Overwrites any action the caller set, so on success the button always closes the
            // screen with RESULT_OK.
            true_Response = new Callable() {
                @Override
                public Object call() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return null;
                }
            };
        }
        progressBar.setVisibility(View.GONE);
        message_tv.setText(message);
        ok_btn.setVisibility(View.VISIBLE);
    }

    public Callable getTrue_Response() {
        return true_Response;
    }

    public void setTrue_Response(Callable true_Response) {
        this.true_Response = true_Response;
    }
}
