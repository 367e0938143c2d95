/*
 * The conversion runs once, in the constructor, so later changes to the news list do not show.
 */
package Adapter;

import android.content.Context;

import java.util.ArrayList;

import models.GetAnnouncement;
import models.GetInstituteNews;

/**
 * The institute news list: each news item shown as an announcement row (subject, date, category,
 * expandable text and link), through AnnouncementAdapter.
 */
public class InstituteNewsAdapter extends AnnouncementAdapter {

    public InstituteNewsAdapter(Context context, ArrayList<GetInstituteNews> news) {
        super(context, asAnnouncements(news));
    }

    private static ArrayList<GetAnnouncement> asAnnouncements(ArrayList<GetInstituteNews> news) {
        ArrayList<GetAnnouncement> rows = new ArrayList<>();
        for (GetInstituteNews item : news) {
            // Fields map one to one, except that getdate fills both of the last two constructor
            // arguments.
            rows.add(new GetAnnouncement(item.getId(), item.getInstituteID(), item.getCategory(), item.getDescription(),
                    item.getSubject(), item.getURL(), item.getdate(), item.getdate()));
        }
        return rows;
    }
}
