/*
 * Holds a section-header row whose one TextView is found once in the constructor and styled with
 * the theme's menu font.
 */
package chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.R;

import utils.AppDynamiceTheme;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView header_view;

    public HeaderViewHolder(View itemView, AppDynamiceTheme appDynamiceTheme) {
        super(itemView);
        header_view = (TextView) itemView.findViewById(R.id.header_tv);
        // The font is set here only once, so callers that bind this holder just change the text.
        header_view.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
    }
}
