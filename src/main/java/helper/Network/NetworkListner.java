package helper.Network;

import org.json.JSONObject;

/**
 *
 * Listener for network request success, failure and exceptions
 *
 */


public interface NetworkListner
{

    /**
     * Called when the response Status is true.
     */
    void success(JSONObject response);

    /**
     * Gets null when no response body was read.
     */
    void failure(JSONObject response);

    void Exception(Exception ex);

}
