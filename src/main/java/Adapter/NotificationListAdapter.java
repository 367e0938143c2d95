package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.Notification_Activity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.Notification;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.DateUtils;

/**
 * Notification rows with subject, HTML message, local send time and an unread marker; clicks go
 * back to Notification_Activity.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
    private AppDynamiceTheme appDynamiceTheme;
    private ArrayList<Notification> notificationLists;
    private Context context;
    public boolean loadmore = true;


    public ArrayList<Notification> getNotificationLists() {
        return notificationLists;
    }

    public NotificationListAdapter(Context context,ArrayList<Notification> notificationList) {
        this.context = context;

        this.notificationLists = notificationList;
        appDynamiceTheme = new AppDynamiceTheme(context);
    }

    public boolean isLoadmore() {
        return loadmore;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position as view type means no holder reuse between rows, so the background drawables built
     * in the holder are never shared.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return  notificationLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtSubject, textDate,txtMsg;
        LinearLayout linearListItem;
        ImageView read_iv;
        public ViewHolder(View view, AppDynamiceTheme appDynamiceTheme) {
            super(view);
            txtSubject = (TextView) view.findViewById(R.id.nofication_subject);
            textDate =(TextView) view.findViewById(R.id.notification_date);
            txtMsg=(TextView)view.findViewById(R.id.nofication_msg);
            linearListItem = (LinearLayout) view.findViewById(R.id.my_view_linearnotification);
            read_iv =(ImageView)view.findViewById(R.id.notification_read_iv);


            View relativeLayout=view.findViewById(R.id.notification_item_parentlyt);
            // mutate() gives this row its own drawable state, so recolouring layer 1 does not
            // change the shared resource used by other rows.
            Drawable d = relativeLayout.getBackground().mutate();
            // The parent's background must be a LayerDrawable with at least two layers; another
            // background throws here.
            LayerDrawable bgDrawable = (LayerDrawable) d;
            Drawable parntview= bgDrawable.getDrawable(1);
            AppUtilsMethods.changeDrawablecolor(parntview,appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());


            StateListDrawable getStateDrawable= new StateListDrawable();

            ColorDrawable shapeDrawable=new ColorDrawable(Color.BLACK);
            // Alpha 50 of 255, about 20% black, as the pressed/focused overlay.
            shapeDrawable.setAlpha(50);
            getStateDrawable.addState(new int[] { android.R.attr.state_pressed }, shapeDrawable);
            getStateDrawable.addState(new int[] { android.R.attr.state_focused }, shapeDrawable);
            // The empty state set matches everything, so it must be added last or it would hide
            // the pressed and focused states.
            getStateDrawable.addState(new int[] {}, d);

            view.findViewById(R.id.notification_item_parentlyt).setBackground(getStateDrawable);



            txtSubject.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            txtMsg.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            // Sizes come in pixels from the theme, so COMPLEX_UNIT_PX keeps them from being scaled
            // again as sp.
            txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            textDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
            txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            txtSubject.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            txtMsg.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list_items, viewGroup, false);
        ViewHolder vh = new ViewHolder(view,appDynamiceTheme);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Notification notification = notificationLists.get(position);
        holder.txtSubject.setText(notification.getSubject());
        // Selection lets a marquee-styled subject scroll.
        holder.txtSubject.setSelected(true);
        holder.txtMsg.setText(Html.fromHtml(notification.getMessage()));
        holder.txtMsg.setSelectAllOnFocus(true);
        // Converts the GMT send time to local time, then reformats it, for example "03-05-2021
        // 14:30:00.000" to "Mar-05-2021 02:30 PM".
        String date = DateUtils.gmttoLocalstring(notification.getSentDateTime(), "MM-dd-yyyy HH:mm:ss.sss");
        date= DateUtils.gettime(date, "MM-dd-yyyy HH:mm:ss.sss", "MMM-dd-yyyy hh:mm a");
        holder.textDate.setText(date);

        holder.linearListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof Notification_Activity) {
                    ((Notification_Activity) context).notificationDetail(holder.getAdapterPosition());
                }
            }
        });

        // Both branches set visibility, so a recycled holder never keeps the previous row's unread
        // marker.
        if(notification.isRead()) {
            holder.read_iv.setVisibility(View.INVISIBLE);
        }else {
            holder.read_iv.setVisibility(View.VISIBLE);
        }

    }
}
