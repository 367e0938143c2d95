/*
 * Runs the report in three steps. showdialog fetches the spam reasons for instituetid, choose
 * builds a single-choice dialog from them plus one checkbox, and report sends the picked reason
 * with the thread, message, suspect and content given earlier. instituetid, threadname and
 * setSuspectid must be set before showdialog, since both requests and the dialog title read them.
 * reporttype is stored by showdialog and read later by report and the result callback. Each
 * request's retry() repeats its own step with the same arguments.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welnetix.icent.R;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;
import java.util.List;

import models.Model_Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;

/**
 * Reporting a chat user (type 3) or group (type 4) as spam: the user picks one of the institute's
 * spam reasons (GetSpamReasonList) and may also block the user or leave the group; the report goes
 * to ReportSpamContent. The listener then hears the report type when blocking or leaving is
 * ticked, else 0.
 */
public class ReportDialog {

    private final Activity activity;
    private final AppDynamiceTheme appDynamiceTheme;
    private final ApiMethods.IntResponseListner listner;
    private final String threadid;
    private final String messageid;
    private final String reportedcontent;
    /**
     * Empty by default, so without setSuspectid the report sends an empty SuspectID.
     */
    private String suspectid = "";
    public String instituetid = "";
    public String threadname = "";
    /**
     * Set by showdialog and read by report, so it holds the type of the latest showdialog call.
     */
    public int reporttype;

    public ReportDialog(Activity activity, AppDynamiceTheme appDynamiceTheme, ApiMethods.IntResponseListner listner,
                        String threadid, String messageid, String reportedcontent) {
        this.activity = activity;
        this.appDynamiceTheme = appDynamiceTheme;
        this.listner = listner;
        this.threadid = threadid;
        this.messageid = messageid;
        this.reportedcontent = reportedcontent;
    }

    public void setSuspectid(String suspectid) {
        this.suspectid = suspectid;
    }

    public void showdialog(final int type) {
        reporttype = type;
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", instituetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, activity, true, true, Model_Url.getSingleton().GET_SPAM_REASON_LIST, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // A missing SpamReasonList gives empty lists; the dialog still opens, but
                // submitting sends nothing.
                JSONArray list = response.optJSONArray("SpamReasonList");
                List<String> ids = new ArrayList<>();
                List<String> reasons = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    // ids and reasons are filled together, so the same index names the same reason
                    // in both.
                    ids.add(list.optJSONObject(i).optString("ReasonID"));
                    reasons.add(list.optJSONObject(i).optString("Reason"));
                }
                choose(type, ids, reasons);
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                // Repeats the reasons fetch, which opens a new dialog when it succeeds.
                showdialog(type);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void choose(final int type, final List<String> ids, List<String> reasons) {
        // An array so the lambda can change it; it starts at 0 to match the item checked by
        // default.
        final int[] chosen = {0};
        final CheckBox also = new CheckBox(activity);
        // Any type other than 3 is treated as a group, with the leave-group text and the group
        // title.
        also.setText(type == 3 ? R.string.blockuser : R.string.exit_group);
        // A user's box starts as the chat's block switch stands, so the report keeps the block
        // unless the box is changed.
        CompoundButton blocked = activity.findViewById(R.id.thread_block_user_switch);
        // Groups, and screens without that switch, start with the box unticked.
        also.setChecked(type == 3 && blocked != null && blocked.isChecked());
        LinearLayout box = new LinearLayout(activity);
        // setPadding takes pixels, not dp, so the side inset varies with screen density.
        box.setPadding(40, 0, 40, 0);
        box.addView(also);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(type == 3 ? R.string.report_user : R.string.report_group) + " " + threadname)
                .setSingleChoiceItems(reasons.toArray(new String[0]), 0, (dialog, which) -> chosen[0] = which)
                .setView(box)
                .setNegativeButton(R.string.btn_txt_cancel, null)
                .setPositiveButton(R.string.submit_action, (dialog, which) -> {
                    // Guards an empty reason list, where ids.get(0) would throw.
                    if (!ids.isEmpty()) {
                        // The checkbox is read at submit time, after the user may have changed it.
                        report(ids.get(chosen[0]), also.isChecked());
                    }
                })
                .show();
    }

    private void report(String reasonID, final boolean alsoAct) {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", instituetid);
            request.put("ThreadID", threadid);
            request.put("MessageID", messageid);
            request.put("ReportedContent", reportedcontent);
            request.put("SuspectID", suspectid);
            // Sends the type stored by the latest showdialog call.
            request.put("ReportType", reporttype);
            request.put("ReasonID", reasonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, activity, true, true, Model_Url.getSingleton().REPORTSPAMCONTENT, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                Toast.makeText(activity, activity.getString(R.string.reported_on) + " " + threadname, Toast.LENGTH_SHORT).show();
                // The listener hears the report type only when the box was ticked; a user report
                // with block ticked gives 3, and a group report with the box unticked gives 0.
                listner.responseInt(alsoAct ? reporttype : 0);
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                // Resends with the same reason and checkbox choice; reasonID is effectively final,
                // so the anonymous class can capture it.
                report(reasonID, alsoAct);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
