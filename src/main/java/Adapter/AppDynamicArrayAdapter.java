/*
 * Array adapter for drop-down pickers whose rows all use the app's theme font, size and colors.
 * Both the closed view and the drop-down rows come from getappthemeview. That method inflates a
 * fresh row each call and colors it by position and flags. When hint_Required is set, position 0
 * is drawn as a placeholder hint. The mandate flag adds a red asterisk to that hint in the closed
 * view, and disableFirstPos makes position 0 unselectable.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnetix.icent.R;

import java.util.List;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

public class AppDynamicArrayAdapter<T> extends ArrayAdapter
{
    private AppDynamiceTheme appDynamiceTheme;
    /**
     * Same list given to the superclass; rows read their text from it by position, so each element
     * must be non-null.
     */
    List<T> objects;
    /**
     * Public so callers can turn off treating position 0 as a hint after construction.
     */
    public boolean hint_Required=true;
    /**
     * When set, non-hint text is drawn with the text-box color passed through
     * AppUtilsMethods.lighter with 0.6.
     */
    boolean disabled=false;
    boolean mandate = false;
    /**
     * When false, getView strips all padding from the closed view; drop-down rows keep theirs.
     */
    private boolean padding_required =true;
    public boolean disableFirstPos;

    public AppDynamicArrayAdapter(@NonNull Context context, int layout, @NonNull List<T> objects, AppDynamiceTheme appDynamiceTheme)
    {
        super(context,layout,objects);
        this.appDynamiceTheme=appDynamiceTheme;
        this.objects=objects;
    }

    /**
     * for disable
     */
    public AppDynamicArrayAdapter(@NonNull Context context, int layout, @NonNull List<T> objects, AppDynamiceTheme appDynamiceTheme,boolean disabled)
    {
        super(context,layout,objects);
        this.appDynamiceTheme=appDynamiceTheme;
        this.objects=objects;
        this.disabled=disabled;
    }

    public AppDynamicArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects, AppDynamiceTheme appDynamiceTheme, boolean padding_required,boolean  padding) {
        super(context, resource, objects);
        this.appDynamiceTheme=appDynamiceTheme;
        this.padding_required = padding_required;
        this.objects=objects;
    }

    public AppDynamicArrayAdapter(@NonNull Context context, @NonNull List<T> objects, AppDynamiceTheme appDynamiceTheme)
    {
        super(context,  R.layout.row_future_student,objects);
        this.appDynamiceTheme=appDynamiceTheme;
        this.objects=objects;
    }

    /**
     * for mandatory - add * to the hint
     */
    public AppDynamicArrayAdapter(@NonNull Context context, @NonNull List<T> objects, AppDynamiceTheme appDynamiceTheme, boolean mandate)
    {
        super(context,  R.layout.row_future_student,objects);
        this.appDynamiceTheme=appDynamiceTheme;
        this.objects=objects;
        this.mandate =mandate;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The closed view is built the same way as a drop-down row, then adjusted below.
        View view=getappthemeview(position,convertView,parent,false);

        if(!padding_required) {
            view.setPadding(0, 0, 0, 0);
        }

        // Only the closed view gets the asterisk; drop-down rows show the plain hint.
        if(mandate && hint_Required) {
            if (position == 0) {
                TextView textView=view.findViewById (R.id.my_view_checkedtext);
                String hint=objects.get (position).toString ();

                // For the hint "Country" the text becomes "* Country"; the red span covers indices
                // 0 to 2, the asterisk and space, and the placeholder span covers 0 to 7.
                SpannableStringBuilder str = new SpannableStringBuilder ("* " +hint);
                str.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(str);
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getappthemeview(position,convertView,parent,true);
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no row is reused. The position
     * and flags choose the color: position 0 with hint_Required gets the placeholder color,
     * disabled lightens it, and otherwise the text-box color is used.
     */
    public View getappthemeview(int position, @Nullable View convertView, @NonNull ViewGroup parent,boolean dropdown)
    {
        View view= LayoutInflater.from(getContext ()).inflate(R.layout.row_future_student,null);
        TextView textView=(TextView)view.findViewById (R.id.my_view_checkedtext);



        textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        if(hint_Required)
        {
            if(position==0)
            {
                textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            }
            else
            {
                if(disabled)
                {
                    textView.setTextColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR(),0.6f));
                }
                else
                    textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
            }
        }
        else
        {
            if(disabled)
            {
                textView.setTextColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR(),0.6f));
            }
            else
                textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        }

        // Text comes from the element's toString.
        textView.setText(objects.get(position).toString ());

        return view;
    }

    @Override
    public boolean isEnabled(int position) {

        // Position 0 is unselectable only when disableFirstPos is set; every other position stays
        // enabled.
        if(position == 0 && disableFirstPos)
            return false;
        else
            return true;
    }



}
