/*
 * Callback contract for a transfer task: one method per outcome (success, failure, exception) and
 * one for progress, with the server's JSON passed where one was read.
 */
package helper.Network;

import org.json.JSONObject;

/**
 * Told how a file upload or download went: the server's answer on success or failure (null when
 * none was read), the progress in percent, or the exception that stopped it.
 */
public interface FileUploadListner {
    void uploadsuccess(JSONObject response);

    void uploadfailure(JSONObject response);

    void uploadProgress(int progress);

    void uploadException(Exception exception);
}
