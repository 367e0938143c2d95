/*
 * Binds announcement items into expandable list rows and keeps at most one row opened through the
 * header tap. Each row shows subject and date, and a tap on its header toggles the description,
 * URL, category and divider views. The adapter fields prevView, prePosition and subject are shared
 * by every row's listeners. They record the last tapped row, the last expanded position and the
 * last opened subject. Expanding a row reports its subject to the hosting AnnouncementActivity.
 * Touching the URL passes it to that activity and opens the row.
 */
package Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetAnnouncement;

import utils.AppDynamiceTheme;

public class AnnouncementAdapter extends ArrayAdapter<GetAnnouncement> {

    /**
     * Holder of the last row whose header was tapped, and the position last expanded; both start
     * empty, so the first tap on row 0 only toggles that row.
     */
    ViewHolder prevView =null;
    int prePosition=0;
    /**
     * Field initializers run after the super constructor has stored the context, so the adapter
     * must be built with an AnnouncementActivity as its context or this cast throws
     * ClassCastException.
     */
    AnnouncementActivity mAnnounce = (AnnouncementActivity) getContext();
    /**
     * Subject of the row most recently expanded or touched, shared across all rows.
     */
    String subject;
    AppDynamiceTheme appDynamiceTheme;

    public AnnouncementAdapter(Context context, ArrayList<GetAnnouncement> getAnnouncements)
    {

        // The layout id given here is not used by getView, which inflates the row layout itself.
        super(context, R.layout.row_announcements, getAnnouncements);
        appDynamiceTheme = new AppDynamiceTheme(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Lookups, fonts, colors and text sizing run only when a row is first inflated; recycled
        // rows reuse the holder stored in the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_announcements, null);

            holder = new ViewHolder();
            holder.myView =  convertView.findViewById(R.id.url_catg_view);
            holder.textSubject =  convertView.findViewById(R.id.my_view_textsubject);
            holder.textSubject.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textSubject.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.textDesc =  convertView.findViewById(R.id.my_view_textchildannouncement);
            holder.textDesc.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textDesc.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.expandBtn = convertView.findViewById(R.id.expand_btn);
            // A rotation of 90 marks a collapsed row and 270 an expanded one; every toggle below
            // keeps to this pair.
            holder.expandBtn.setRotation(90);
            holder.expandBtn.setColorFilter(android.R.color.darker_gray);
            holder.announceUrl =  convertView.findViewById(R.id.announce_url);
            holder.announceUrl.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textDate =  convertView.findViewById(R.id.my_view_textdate);
            holder.textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            holder.textCategory =  convertView.findViewById(R.id.my_view_textcategory);
            holder.textCategory.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textCategory.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            holder.linearAnnouncement =  convertView.findViewById(R.id.my_view_linearannouncement);

            convertView.setTag(holder);
            //to set the size acc to the resolution
            ActionBarHomeActivity.setTextSize(convertView, getContext());
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetAnnouncement getAnnouncement=getItem(position);


        holder.textDesc.setText(getAnnouncement.getDescription());
        // Every bind hides the description, so a row scrolled out and back in shows it collapsed;
        // only the description is reset here.
        holder.textDesc.setVisibility(View.GONE);

        holder.textSubject.setText(getAnnouncement.getSubject());
        holder.textSubject.setSelected(true);
        holder.textCategory.setText(getAnnouncement.getCategory());

        final String url=getAnnouncement.getUrl();
        holder.announceUrl.setText(getAnnouncement.getUrl());

        String sDate = getAnnouncement.getFromDate();
        holder.textDate.setText(sDate);

        // A tap on the header toggles this row; if another position was expanded, the previous row
        // is collapsed first. Example: row 3 open (prePosition 3), tap row 5: row 3 collapses, row
        // 5 expands, prePosition becomes 5; tap row 5 again: the same-position branch collapses it
        // and prePosition stays 5.
        holder.linearAnnouncement.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(prePosition != position)
                {
                    if(prevView!=null)
                    {
                        prevView.textDesc.setVisibility(View.GONE);
                        prevView.announceUrl.setVisibility(View.GONE);
                        prevView.textCategory.setVisibility(View.GONE);
                        prevView.myView.setVisibility(View.GONE);
                        prevView.expandBtn.setRotation(90);
                    }

                    if (holder.textDesc.getVisibility() == View.GONE)
                    {
                        holder.textDesc.setVisibility(View.VISIBLE);
                        subject = getAnnouncement.getSubject();
                        holder.expandBtn.setRotation(270);
                        holder.announceUrl.setVisibility(View.VISIBLE);
                        holder.textCategory.setVisibility(View.VISIBLE);
                        holder.myView.setVisibility(View.VISIBLE);
                        // The activity is told about the subject only when a row is expanded,
                        // never when it is collapsed.
                        mAnnounce.viewAnnouncement(subject);
                        prePosition = position;
                    }
                    else
                    {
                        holder.textDesc.setVisibility(View.GONE);
                        holder.announceUrl.setVisibility(View.GONE);
                        holder.textCategory.setVisibility(View.GONE);
                        holder.myView.setVisibility(View.GONE);
                        holder.expandBtn.setRotation(90);
                    }

                }
                else
                {
                    if (holder.textDesc.getVisibility() == View.GONE)
                    {
                        holder.textDesc.setVisibility(View.VISIBLE);
                        subject = getAnnouncement.getSubject();
                        holder.expandBtn.setRotation(270);
                        holder.announceUrl.setVisibility(View.VISIBLE);
                        holder.textCategory.setVisibility(View.VISIBLE);
                        holder.myView.setVisibility(View.VISIBLE);
                        mAnnounce.viewAnnouncement(subject);
                        prePosition = position;
                    }
                    else
                    {
                        holder.textDesc.setVisibility(View.GONE);
                        holder.announceUrl.setVisibility(View.GONE);
                        holder.textCategory.setVisibility(View.GONE);
                        holder.myView.setVisibility(View.GONE);
                        holder.expandBtn.setRotation(90);
                    }
                }
                // Updated after every tap, including one that collapses the row.
                prevView=holder;
            }
        });

        // On the first touch event the URL goes to the activity with a title. The row is then
        // expanded and reported as viewed, without changing prePosition or prevView.
        holder.announceUrl.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motion) {
                int action = motion.getAction();
                if (action==MotionEvent.ACTION_DOWN)
                {
                    // Reads the shared subject before it is overwritten below, so the title is the
                    // subject last stored by any row.
                    String title = subject;
                    mAnnounce.announceUrl(title,url);
                    holder.textDesc.setVisibility(View.VISIBLE);
                    subject = getAnnouncement.getSubject();
                    holder.expandBtn.setRotation(270);
                    holder.announceUrl.setVisibility(View.VISIBLE);
                    holder.textCategory.setVisibility(View.VISIBLE);
                    holder.myView.setVisibility(View.VISIBLE);
                    mAnnounce.viewAnnouncement(subject);
                }
                // Returning true consumes every touch event on the URL, so only ACTION_DOWN causes
                // any action.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder
    {
        View myView;
        TextView textSubject;
        ImageView expandBtn;
        TextView textDesc;
        TextView textDate;
        TextView textCategory;
        TextView announceUrl;
        RelativeLayout linearAnnouncement;
    }
}
