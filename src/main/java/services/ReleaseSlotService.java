/*
 * Receives a broadcast carrying a held appointment slot's id under "slotID" and asks the server to
 * unblock that slot. It does this through ApiMethods.updateAppointmentSlotBlockStatus with
 * IsBlocked false and BlockMinutes 0.
 */
package services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helper.Network.ApiMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Releases an appointment slot that the user held while booking but left without booking: the
 * screens broadcast it the held slot's id as "slotID" when they close, and it tells the server to
 * unblock the slot, as BookAppointmentSlotActivity does when its hold is given up.
 */
public class ReleaseSlotService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String slotID = intent.getStringExtra("slotID");
        // A missing or empty id sends nothing.
        if (slotID == null || slotID.equals("")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppointmentSlotID", slotID);
            jsonObject.put("IsBlocked", false);
            jsonObject.put("BlockMinutes", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The application context is passed because a receiver's context is only meant for the
        // duration of onReceive, and the call it starts may outlive that.
        ApiMethods.updateAppointmentSlotBlockStatus(jsonObject, context.getApplicationContext(), false, null);
    }
}
