/*
 * Forwards to a map and closes. The venue text becomes a geo search that any installed map app can
 * handle. When no app can handle it, the same text opens as a maps web search in
 * Layer_WebActivity, titled with the workshop topic.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import models.ModelSharedConstants;

/**
 * A workshop's venue on the map: the venue and its address are handed to the device's map app,
 * or, with none, to the web map in the layer.
 */
public class WorkshopMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String venue = getIntent().getStringExtra("VENUE_ADDRESS");
        // VENUE_ADDRESS is preferred; when it is absent or empty, VENUE is used, and
        // String.valueOf turns a missing VENUE into the text null.
        if (venue == null || venue.isEmpty()) {
            venue = String.valueOf(getIntent().getCharSequenceExtra("VENUE"));
        }
        // Uri.encode escapes spaces and commas, so an address such as 12 Main St, City stays one q
        // parameter.
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(venue)));
        // resolveActivity returns null when no installed app handles the intent.
        if (map.resolveActivity(getPackageManager()) == null) {
            map = new Intent(this, Layer_WebActivity.class);
            map.putExtra(ModelSharedConstants.getSingleton().url_list, "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(venue));
            map.putExtra("MENU_NAME", String.valueOf(getIntent().getCharSequenceExtra("WORKSHOP_TOPIC")));
        }
        startActivity(map);
        // Finishing right away means back from the map returns to the caller, not to this empty
        // screen.
        finish();
    }
}
