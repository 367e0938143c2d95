/*
 * Builds, themes and shows custom dialogs from a few shared XML layouts, with each public method
 * handling one kind of dialog: a plain alert, an alert with only dismissing buttons, a list
 * picker, an alert with a checkbox, and an alert with a title icon. Each method follows the same
 * path: inflate the layout, size it against the host activity's visible window, paint the rounded,
 * stroked background and text from an AppDynamiceTheme, show or hide title, message, buttons and
 * dividers from its arguments, wire the button clicks, then show the dialog. Every method casts
 * its Context to Activity, so callers must pass an Activity. The list picker alone keeps state
 * across calls, in the static list_dialog field, so that only one list dialog is open per
 * activity.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stateless apart from list_dialog; every other method builds a new Dialog on each call and hands
 * it off, so nothing here needs to be created or torn down.
 */
public class Dialog_Utils {


    /**
     * Shows an alert whose look comes from the theme the caller passes in, and whose yes and no
     * callbacks are wrapped in click listeners. An empty string for title, msg, yes or no hides
     * that view. None of these four may be null, because equals is called on each of them
     * directly. When autoCancelUponBtnClick is false a button click runs its callback but leaves
     * the dialog open, and the caller must dismiss it.
     */
    public static void showalert(Context mContext, String title, boolean title_View_Visible, String msg, String yes, final Callable yesbtnRunnable,
                                 String no, final Callable nobtnRunnable,
                                 boolean divider2_View_visibility, AppDynamiceTheme theme, final boolean autoCancelUponBtnClick, boolean dialog_cancellable) {

        // Both gradient stops use the same background colour, so the gradient draws as a flat
        // fill; the setColor call below sets that same colour again.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{theme.getDYNAMIC_SKIN_BGTHEME_COLOR(), theme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
        // The corner radius is in pixels, so corners look smaller on denser screens.
        gd.setCornerRadius(10f);//set the rounded border
        // The border width and colour come from the theme, so every dialog built here shares one
        // border style for a given theme.
        gd.setStroke(theme.getDYNAMIC_SKIN_STROKE_WIDTH(), theme.getDYNAMIC_SKIN_STROKE_COLOR());
        gd.setColor(theme.getDYNAMIC_SKIN_BGTHEME_COLOR());//set the internal color

        //build the custom dialog
        final Dialog dialog = new Dialog(mContext);
        // Inflating with a null root means any layout_width on the root view is ignored, which is
        // why the width is set by hand below.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_alertdialogue_layout, null);

        // Reads the host activity's visible frame, the area not covered by system bars, so the
        // dialog can be sized against it. A Context that is not an Activity throws
        // ClassCastException at the cast.
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The dialog is at least 70% of the visible width: on a frame 1080 px wide, (int)(1080 *
        // 0.7f) = 756 px.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.7f));


        LinearLayout layout_dialog = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout);
        // setBackground exists only from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT >= 16)
            layout_dialog.setBackground(gd);
        else layout_dialog.setBackgroundDrawable(gd);


        // The ids are looked up in custom_alertdialogue_layout, which most other methods here
        // inflate too, so renaming an id breaks several dialogs at once.
        TextView title_text = (TextView) layout.findViewById(R.id.custom_alert_title);
        TextView msg_textView = (TextView) layout.findViewById(R.id.custom_alert_message);
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alert_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alert_button_no);


        /*Apply DYnamic Themes*/
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        // Text sizes are applied in COMPLEX_UNIT_PX, so the theme's size getters must return pixel
        // values and not sp or dp.
        title_text.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        title_text.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        msg_textView.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_no.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_yes.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        // The layout has two dividers. In this method one follows title_View_Visible and the other
        // follows divider2_View_visibility, independent of whether the title or message text is
        // empty.
        View divider_View_ontop = layout.findViewById(R.id.custom_alert_divider);
        View divider_View_Under_Message = layout.findViewById(R.id.custom_alert_divider2);


        //Make all the text assignments.
        if (!title.equals(""))
        {
            // Reached only for a non-empty title. An empty title collapses the view with GONE, so
            // it takes no space in the layout.
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        if (!msg.equals("")) {
            msg_textView.setVisibility(View.VISIBLE);
            msg_textView.setText(msg);
        } else {
            msg_textView.setVisibility(View.GONE);
        }

        // The listener is attached only when the button is shown, so a hidden yes button never
        // carries a stale callback.
        if (!yes.equals("")) {
            btn_yes.setVisibility(View.VISIBLE);
            btn_yes.setText(yes);

            //set the OnClickListener for dismissing the dialog
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs. If the callback throws,
                    // the dialog is already gone and the stack trace is only printed; the
                    // exception does not reach the caller.
                    try {
                        if (autoCancelUponBtnClick)
                            dialog.dismiss();

                        // A null callback is allowed and makes the button act as a pure close
                        // button, or do nothing when autoCancelUponBtnClick is false.
                        if (yesbtnRunnable != null)
                            yesbtnRunnable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            btn_yes.setVisibility(View.GONE);
        }


        // Mirrors the yes branch: an empty label hides the button, and the no listener dismisses
        // first and then runs nobtnRunnable.
        if (!no.equals("")) {
            btn_no.setVisibility(View.VISIBLE);
            btn_no.setText(no);

            //set the OnClickListener for dismissing the dialog
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (autoCancelUponBtnClick)
                            dialog.dismiss();

                        if (nobtnRunnable != null)
                            nobtnRunnable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            btn_no.setVisibility(View.GONE);
        }

        // This divider follows the title_View_Visible flag, not the title text, so a caller can
        // hide the title text and still keep the line.
        divider_View_ontop.setVisibility(title_View_Visible ? View.VISIBLE : View.GONE);
        divider_View_Under_Message.setVisibility(divider2_View_visibility ? View.VISIBLE : View.GONE);

        //set the dialog elements size and dimensions
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's own background is made transparent, so only the rounded, stroked drawable
        // on the layout is visible and its corners are not boxed in by a square frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature above must run before setContentView; Android rejects window
        // feature requests once content has been added.
        dialog.setContentView(layout);
        // When dialog_cancellable is false, the back key and touches outside the dialog no longer
        // close it, so the buttons are the only way out.
        dialog.setCancelable(dialog_cancellable);

        //now that the dialog is set up, it's time to show it
        dialog.show();
    }


    /**
     * Shows an informational alert in which both buttons only close the dialog; no callbacks are
     * accepted. Visibility comes from the boolean flags, not from the strings. A shown view with
     * an empty string keeps whatever text the layout defines, while a null string on a shown view
     * throws at the equals check.
     */
    public static void showalertsinglevebutton(Context mContext, String title, boolean title_Visibility, String msg, boolean message_Visibility,
                                               String yes, boolean yes_Visivility, String no, boolean no_Visibility, boolean divider2_View_visibility, AppDynamiceTheme theme) {

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{theme.getDYNAMIC_SKIN_BGTHEME_COLOR(), theme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
        gd.setCornerRadius(10f);//set the rounded border
        gd.setStroke(theme.getDYNAMIC_SKIN_STROKE_WIDTH(), theme.getDYNAMIC_SKIN_STROKE_COLOR());
        gd.setColor(theme.getDYNAMIC_SKIN_BGTHEME_COLOR());//set the internal color

        //build the custom dialog
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No minimum width is set here, unlike the other methods, so the dialog takes its width
        // from the layout's content.
        View layout = inflater.inflate(R.layout.custom_alertdialogue_layout, null);

        // Same background setup and API 16 split as in showalert.
        LinearLayout layout_dialog = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout);
        if (Build.VERSION.SDK_INT >= 16)
            layout_dialog.setBackground(gd);
        else layout_dialog.setBackgroundDrawable(gd);

        TextView title_text = (TextView) layout.findViewById(R.id.custom_alert_title);
        TextView msg_textView = (TextView) layout.findViewById(R.id.custom_alert_message);
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alert_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alert_button_no);


        /*Apply DYnamic Themes*/
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        title_text.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        title_text.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        msg_textView.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_no.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_yes.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        View divider = layout.findViewById(R.id.custom_alert_divider);

        //Make all the text assignments.
        if (title_Visibility) {
            // The flag decides visibility; the text is replaced only when non-empty, so
            // title_Visibility true with "" shows the layout's default title text.
            title_text.setVisibility(View.VISIBLE);

            if (!title.equals(""))
                title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        if (message_Visibility) {
            msg_textView.setVisibility(View.VISIBLE);

            if (!msg.equals(""))
                msg_textView.setText(msg);
        } else {
            msg_textView.setVisibility(View.GONE);
        }

        // Same rule for the buttons: visible with an empty label means the layout's label is kept.
        if (yes_Visivility) {
            btn_yes.setVisibility(View.VISIBLE);

            if (!yes.equals(""))
                btn_yes.setText(yes);
        } else {
            btn_yes.setVisibility(View.GONE);
        }

        if (no_Visibility) {
            btn_no.setVisibility(View.VISIBLE);

            if (!no.equals(""))
                btn_no.setText(no);
        } else {
            btn_no.setVisibility(View.GONE);
        }

        // This method's only divider follows divider2_View_visibility; the layout's second divider
        // is left as the XML defines it.
        divider.setVisibility(divider2_View_visibility ? View.VISIBLE : View.GONE);
        //set the OnClickListener for dismissing the dialog

        btn_yes.setOnClickListener(new View.OnClickListener() {
            // Both listeners only dismiss. Any exception from dismiss is printed rather than
            // rethrown.
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //set the OnClickListener for dismissing the dialog

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //set the dialog elements size and dimensions
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        // Always non-cancellable, so the dialog can be closed only through a visible button. If
        // both buttons are hidden it cannot be closed by the user.
        dialog.setCancelable(false);

        //now that the dialog is set up, it's time to show it
        dialog.show();
    }



    /**
     * Holds the one list dialog currently alive, shared by every call to showlistdialog. The
     * button listeners read this field when clicked, not when built, and the dismiss listener sets
     * it back to null.
     */
    public static Dialog list_dialog;

    /**
     * Shows, or reuses, a single non-cancellable dialog listing listcontent, and returns it. Item
     * taps go straight to clicklistener. The yes button runs cu and the no button runs ubu, each
     * followed by a dismiss. title_Visibility and message_Visibility control the texts,
     * title_visibility controls the top divider, and linearayoytvisibility controls the whole
     * button bar.
     */
    public static Dialog showlistdialog(Activity activity, String title, boolean title_Visibility, String msg, boolean message_Visibility,
                                        boolean title_visibility,
                                        String yes, boolean yes_Visivility, String no, boolean no_Visibility,
                                        boolean divider2_View_visibility, Callable ubu, Callable cu, boolean linearayoytvisibility, ArrayList<String> listcontent, AdapterView.OnItemClickListener clicklistener) {
        // Inflates the list variant of the layout through the activity's own inflater, so the
        // views pick up the activity's theme attributes.
        final View layout = activity.getLayoutInflater().inflate(R.layout.custom_alertdialogue_layout_listview, null);

        Rect displayRectangle = new Rect();
        Window window = ((Activity) activity).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Minimum width is 80% of the visible frame; a frame 1080 px wide gives (int)(1080 * 0.8f)
        // = 864 px.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));

        // Unlike showalert, the theme is built here from the activity rather than passed in.
        AppDynamiceTheme appDynamiceTheme = new AppDynamiceTheme(activity);
        // The background of linearLayout3 must be a GradientDrawable (a shape drawable) or the
        // cast fails. mutate() gives this view its own copy, so the colour and stroke changes
        // below do not leak into other views that load the same drawable resource.
        GradientDrawable bgShape = (GradientDrawable) ((LinearLayout) layout.findViewById(R.id.linearLayout3)).getBackground().mutate();


        bgShape.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());
        bgShape.setCornerRadius(10f);
        bgShape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        TextView title_text = (TextView) layout.findViewById(R.id.custom_dialoglist_title_tv);
        TextView msg_textView = (TextView) layout.findViewById(R.id.prerequsite_message_id);
        ListView listView_id = (ListView) layout.findViewById(R.id.prerequsite_message_lv_id);

        // The list title is drawn larger, at the eighteen size, and in bold, unlike the plain
        // alerts.
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());
        title_text.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        title_text.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        msg_textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alertlist_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alertlist_button_no);
        btn_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
        btn_no.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
        btn_yes.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        LinearLayout bottomActionBtnsLayout = (LinearLayout) layout.findViewById(R.id.custom_alert_list_dialog_btn_layouts);

        View divider = layout.findViewById(R.id.custom_alert_divider);
        View divider2 = layout.findViewById(R.id.custom_alert_divider2);

        // The resource and text view ids passed to the ArrayAdapter constructor matter only to
        // base adapter code; getView below builds every row itself.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.row_future_student,
                R.id.my_view_checkedtext, listcontent) {
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Each call inflates a new row from row_future_student with no parent, then sets
                // its text colour, pixel size and string from listcontent at the same position.
                // The adapter's count comes from listcontent, so position always stays within
                // range.
                View customview = LayoutInflater.from(getContext()).inflate(R.layout.row_future_student, null);
                TextView myCheckedTextView = (TextView) customview.findViewById(R.id.my_view_checkedtext);

                myCheckedTextView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                myCheckedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
                myCheckedTextView.setText(listcontent.get(position));

                return customview;
            }
        };


        // Item clicks go straight to the caller's listener. Tapping an item does not dismiss the
        // dialog unless that listener does so.
        listView_id.setAdapter(adapter);
        listView_id.setOnItemClickListener(clicklistener);

        if (title_Visibility) {
            title_text.setVisibility(View.VISIBLE);

            if (!title.equals(""))
                title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        if (message_Visibility) {
            msg_textView.setVisibility(View.VISIBLE);

            if (!msg.equals(""))
                msg_textView.setText(msg);
        } else {
            msg_textView.setVisibility(View.GONE);
        }

        // The top divider follows the separate title_visibility flag, not title_Visibility, so the
        // divider and the title text can be toggled independently.
        divider.setVisibility(title_visibility ? View.VISIBLE : View.GONE);

        if (yes_Visivility) {
            btn_yes.setVisibility(View.VISIBLE);
            // Visible buttons get a transparent background, so only their themed text shows
            // against the dialog's fill.
            btn_yes.setBackgroundResource(android.R.color.transparent);

            if (!yes.equals(""))
                btn_yes.setText(yes);
        } else {
            btn_yes.setVisibility(View.GONE);
        }

        if (no_Visibility) {
            btn_no.setVisibility(View.VISIBLE);
            btn_no.setBackgroundResource(android.R.color.transparent);

            if (!no.equals(""))
                btn_no.setText(no);
        } else {
            btn_no.setVisibility(View.GONE);
        }

        // The second divider follows divider2_View_visibility.
        divider2.setVisibility(divider2_View_visibility ? View.VISIBLE : View.GONE);

        // Hiding the bar removes both buttons whatever yes_Visivility and no_Visibility say,
        // leaving item taps as the only input in this non-cancellable dialog.
        bottomActionBtnsLayout.setVisibility(linearayoytvisibility ? View.VISIBLE : View.GONE);

        //set the OnClickListener for dismissing the dialog
        btn_yes.setOnClickListener(new View.OnClickListener() {
            // The yes button runs cu first, printing any exception it throws, then dismisses
            // whichever dialog list_dialog holds at click time.
            @Override
            public void onClick(View v) {
                if (cu != null) {
                    try {
                        cu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list_dialog.dismiss();
            }
        });

        //set the OnClickListener for dismissing the dialog

        btn_no.setOnClickListener(new View.OnClickListener() {
            // The no button does the same with ubu.
            @Override
            public void onClick(View v) {
                if (ubu != null) {
                    try {
                        ubu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list_dialog.dismiss();
            }
        });

        //set the dialog elements size and dimensions
        if (list_dialog != null && list_dialog.getOwnerActivity() != activity)
            list_dialog = null;
        // A dialog kept from a different activity was dropped just above. One owned by this
        // activity is reused: its content is swapped for the new layout, and it is shown if
        // hidden. The cancel setting and dismiss listener from when it was first created stay in
        // place.
        if (list_dialog != null) {
            list_dialog.setContentView(layout);
            if (!list_dialog.isShowing())
                list_dialog.show();

            return list_dialog;
        }

        // Recording the owner activity is what lets the ownership check above match on the next
        // call from the same activity.
        list_dialog = new Dialog(activity);
        list_dialog.setOwnerActivity(activity);
        list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        list_dialog.setContentView(layout);
        // Never cancellable, so it closes only through the buttons or through code that dismisses
        // it.
        list_dialog.setCancelable(false);

        //now that the dialog is set up, it's time to show it
        list_dialog.show();

        // The listener is set after show. Clearing the field on dismiss makes the next call build
        // a new dialog instead of reusing a closed one.
        list_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                list_dialog = null;
            }
        });
        return list_dialog;
    }




    /**Shows the themed alert dialog; it cannot be cancelled.
     *
     * @param ubu runs when the no button is clicked
     * @param cu runs when the yes button is clicked
     * @return the dialog
     */


    public static Dialog showalertdialogwithoutappthemecallbacks(Context mContext, String title, boolean title_Visibility,
                                                                 String msg, boolean message_Visibility,
                                                                 String yes, boolean yes_Visivility,
                                                                 String no, boolean no_Visibility,
                                                                 boolean divider2_View_visibility, Callable ubu, Callable cu) {

        // Delegates to the full overload with cancelable set to false.
        return showalertdialogwithoutappthemecallbacks(mContext, title, title_Visibility, msg, message_Visibility,
                                                 yes, yes_Visivility,
                                                 no, no_Visibility,
                                                 divider2_View_visibility, ubu, cu,false);
    }


    /**
     * The full form of the alert with callbacks. It reads the theme from mContext itself, scrolls
     * long messages, runs the callback before dismissing, and shows the dialog only while the host
     * activity is not finishing. The returned Dialog may therefore not be showing, and callers can
     * check isShowing().
     */
    public static Dialog showalertdialogwithoutappthemecallbacks(Context mContext, String title, boolean title_Visibility,
                                                                 String msg, boolean message_Visibility,
                                                                 String yes, boolean yes_Visivility,
                                                                 String no, boolean no_Visibility,
                                                                 boolean divider2_View_visibility, Callable ubu, Callable cu, boolean cancelable) {

        // The theme is rebuilt from the context on each call, so later theme changes show up in
        // the next dialog.
        final AppDynamiceTheme theme = new AppDynamiceTheme(mContext);
        //build the custom dialog
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_alertdialogue_layout, null);

        //To maintain the Minimum width and define the Width of the dialog
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // 80% of the visible width, the same sizing as the list dialog.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));


        LinearLayout layout_dialog = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout);

        // Instead of creating a new drawable as showalert does, this mutates the layout's existing
        // shape background, so that background must be a GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) layout_dialog.getBackground().mutate();
        bgShape.setStroke(theme.getDYNAMIC_SKIN_STROKE_WIDTH(), theme.getDYNAMIC_SKIN_STROKE_COLOR());
        bgShape.setCornerRadius(10f);
        bgShape.setColor(theme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        TextView title_text = (TextView) layout.findViewById(R.id.custom_alert_title);
        TextView msg_textView = (TextView) layout.findViewById(R.id.custom_alert_message);
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alert_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alert_button_no);
        LinearLayout bottomActionBtnsLayout = (LinearLayout) layout.findViewById(R.id.custom_alert_dialog_btn_layouts);

        /*Apply DYnamic Themes*/
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        title_text.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        title_text.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        msg_textView.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_no.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_yes.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        View divider = layout.findViewById(R.id.custom_alert_divider);

        //Make all the text assignments.
        if (title_Visibility) {
            title_text.setVisibility(View.VISIBLE);

            if (!title.equals(""))
                title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        if (message_Visibility) {
            // ScrollingMovementMethod lets a message taller than the TextView's bounds be scrolled
            // inside it, instead of being cut off.
            msg_textView.setMovementMethod(new ScrollingMovementMethod());
            msg_textView.setVisibility(View.VISIBLE);
            // Padding is in raw pixels (left, top, right, bottom), with extra space below the
            // message before the buttons.
            msg_textView.setPadding(20,20,20,40);
            if (!msg.equals(""))
                msg_textView.setText(msg);
        } else {
            msg_textView.setVisibility(View.GONE);
        }

        // As in showalertsinglevebutton, the flags decide visibility, and a shown button with an
        // empty label keeps the layout's text.
        if (yes_Visivility) {
            btn_yes.setVisibility(View.VISIBLE);

            if (!yes.equals(""))
                btn_yes.setText(yes);
        } else {
            btn_yes.setVisibility(View.GONE);
        }

        if (no_Visibility) {
            btn_no.setVisibility(View.VISIBLE);

            if (!no.equals(""))
                btn_no.setText(no);
        } else {
            btn_no.setVisibility(View.GONE);
        }

        // Only the top divider is controlled, and divider2_View_visibility drives it.
        divider.setVisibility(divider2_View_visibility ? View.VISIBLE : View.GONE);

        //set the OnClickListener for dismissing the dialog
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs before the dismiss, the reverse of showalert's order, so the
                // callback sees the dialog still open. Its exceptions are printed, and the dialog
                // is dismissed either way.
                if(cu!=null) {
                    try {
                        cu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });


        //set the OnClickListener for dismissing the dialog
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ubu!=null) {
                    try {
                        ubu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });

        //set the dialog elements size and dimensions
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        // cancelable decides whether back or an outside tap can close the dialog; when such a
        // close happens, neither ubu nor cu runs.
        dialog.setCancelable(cancelable);

        //now that the dialog is set up, it's time to show it

        Activity a = ((Activity) mContext);
        // Showing a dialog on a finishing activity can fail with a window error, so in that case
        // the dialog is built but not shown.
        if (!a.isFinishing())
            dialog.show();

        return dialog;
    }




    /**
     * Shows a non-cancellable alert with an optional checkbox under the message. Every string may
     * be null or empty, and either one hides its view. The checkbox label comes from checktext,
     * and state changes go to oncheckedcHANGE. Buttons run their callback and then dismiss.
     */
    public static Dialog showalertdialogwithoutappthemecallbackscheckbox(Context mContext, String title,
                                                                 String msg,
                                                                 String yes, String no,String checktext,
                                                                 boolean divider2_View_visibility, boolean checkBoxChecked, Callable ubu, Callable cu, CompoundButton.OnCheckedChangeListener oncheckedcHANGE) {

        final AppDynamiceTheme theme = new AppDynamiceTheme(mContext);
        //build the custom dialog
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_alertdialogue_layout, null);

        //To maintain the Minimum width and define the Width of the dialog
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));

        LinearLayout layout_dialog = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout);
        GradientDrawable bgShape = (GradientDrawable) layout_dialog.getBackground().mutate();

        bgShape.setStroke(theme.getDYNAMIC_SKIN_STROKE_WIDTH(), theme.getDYNAMIC_SKIN_STROKE_COLOR());
        bgShape.setCornerRadius(10f);
        bgShape.setColor(theme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        TextView title_text = (TextView) layout.findViewById(R.id.custom_alert_title);
        TextView msg_textView = (TextView) layout.findViewById(R.id.custom_alert_message);
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alert_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alert_button_no);
        LinearLayout bottomActionBtnsLayout = (LinearLayout) layout.findViewById(R.id.custom_alert_dialog_btn_layouts);
        // The checkbox lives in the shared alert layout, so the other alert methods leave it in
        // whatever state the XML defines.
        CheckBox checkbox = (CheckBox) layout.findViewById(R.id.custom_alert_checkbox_id);

        /*Apply DYnamic Themes*/
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        title_text.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        title_text.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        msg_textView.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_no.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        btn_yes.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        // The checkbox gets the same fourteen size, font and colour as the buttons.
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_FOURTEEN());
        checkbox.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        checkbox.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        View divider = layout.findViewById(R.id.custom_alert_divider);

        //Make all the text assignments.
        if (title != null && !title.equals("")) {
            // Null checks come before equals here, so null and "" both hide the title, unlike
            // showalert, where null throws.
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        // A shown message gets the same pixel padding as the scrolling alert, but no movement
        // method, so overly long text is not scrollable here.
        if (msg != null && !msg.equals("")){
            msg_textView.setVisibility(View.VISIBLE);
            msg_textView.setPadding(20,20,20,40);
            msg_textView.setText(msg);
        }
        else {
            msg_textView.setVisibility(View.GONE);
        }

        if(checktext != null && !checktext.equals(""))
        {
            // The change listener is attached only when the checkbox is shown, so a hidden
            // checkbox never reports changes.
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setText(checktext);
            checkbox.setOnCheckedChangeListener(oncheckedcHANGE);
        }
        else
        {
            checkbox.setVisibility(View.GONE);
        }

        // The label is set before the button is made visible; null or "" hides the button.
        if (yes != null &&!yes.equals("")){
            btn_yes.setText(yes);
            btn_yes.setVisibility(View.VISIBLE);
        }else{
            btn_yes.setVisibility(View.GONE);
        }

        if (no != null &&!no.equals("")){
            btn_no.setText(no);
            btn_no.setVisibility(View.VISIBLE);
        }else{
            btn_no.setVisibility(View.GONE);
        }

        // Only the top divider is controlled here.
        divider.setVisibility(divider2_View_visibility ? View.VISIBLE : View.GONE);

        //set the OnClickListener for dismissing the dialog
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs first and then the dialog closes, as in
                // showalertdialogwithoutappthemecallbacks.
                if(cu!=null) {
                    try {
                        cu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });

        //set the OnClickListener for dismissing the dialog
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ubu!=null) {
                    try {
                        ubu.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });

        //set the dialog elements size and dimensions
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        // Never cancellable, so a choice has to go through a visible button.
        dialog.setCancelable(false);

        //now that the dialog is set up, it's time to show it
        Activity a = ((Activity) mContext);
        // The show is skipped while the activity finishes, and any exception from show() is
        // printed instead of thrown. Either way the same Dialog object is returned.
        if (!a.isFinishing())
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return dialog;
    }


    /**
     * Shows the themed alert with an optional title icon loaded from iconUrl.
     *
     * @param nbu once clicked No
     * @param cu once clicked Yes
     * @return the dialog
     */
    public static Dialog showalertWithIconTextTitle(Context context, String title, String msg, String Yes,
                                                            String No, boolean showDivider, Callable nbu, Callable cu, boolean isCancellable, String iconUrl, int placeHolder, int titleGravity, boolean showIcon )
    {

        // Builds the alert in the same order as the other alerts, then adds a title row whose
        // gravity comes from the caller and an icon that is loaded asynchronously. Text sizes are
        // not set from the theme here, so the sizes in the layout XML apply. Null or empty strings
        // hide their views, and each button runs its callback and then dismisses.
        final AppDynamiceTheme theme = new AppDynamiceTheme(context);
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_alertdialogue_layout, null);

        Rect displayRectangle = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Same 80% minimum width, from the visible frame of the activity the context must be.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));


        LinearLayout layout_dialog = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout);
        // Mutates the shared layout's GradientDrawable background, as the other themed alerts do.
        GradientDrawable bgShape = (GradientDrawable) layout_dialog.getBackground().mutate();
        bgShape.setStroke(theme.getDYNAMIC_SKIN_STROKE_WIDTH(), theme.getDYNAMIC_SKIN_STROKE_COLOR());
        bgShape.setCornerRadius(10f);
        bgShape.setColor(theme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        TextView title_text = (TextView) layout.findViewById(R.id.custom_alert_title);
        TextView msg_textView = (TextView) layout.findViewById(R.id.custom_alert_message);
        Button btn_yes = (Button) layout.findViewById(R.id.custom_alert_button_yes);
        Button btn_no = (Button) layout.findViewById(R.id.custom_alert_button_no);
        LinearLayout bottomActionBtnsLayout = (LinearLayout) layout.findViewById(R.id.custom_alert_dialog_btn_layouts);
        LinearLayout parentLayout = (LinearLayout) layout.findViewById(R.id.custom_dialog_parent_layout_titleparent);
        ImageView titleicon = (ImageView) layout.findViewById(R.id.custom_dialog_parent_layout_titleIcon);

        /*Apply DYnamic Themes*/
        title_text.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // Only font and colour are themed in this method; no size calls are made.
        title_text.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        msg_textView.setMovementMethod(new ScrollingMovementMethod());
        msg_textView.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        msg_textView.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_no.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_no.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        btn_yes.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        btn_yes.setTextColor(theme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // The caller's horizontal gravity is combined with vertical centring: passing
        // Gravity.START gives START | CENTER_VERTICAL, so the icon and title line up on their
        // middles.
        parentLayout.setGravity(titleGravity | Gravity.CENTER_VERTICAL);


        View divider = layout.findViewById(R.id.custom_alert_divider);

        //Make all the text assignments.

        if(showIcon)
        {
            // The icon view is made visible before the load starts, so the placeholder or loaded
            // image appears in place without a layout jump.
            titleicon.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(iconUrl))
            {
                // Glide loads the URL off the main thread and scales the result to 200 by 200
                // pixels. error(placeHolder) names the drawable to show if the load fails. The
                // dialog is shown without waiting for the image.
                Glide.with(context)
                        .load(iconUrl)
                        .apply(new RequestOptions().override(200, 200).error(placeHolder))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Sets the placeholder by hand on failure as well. Returning false
                                // lets Glide carry on with its normal failure handling, which
                                // applies the error drawable.
                                titleicon.setImageResource(placeHolder);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded drawable into
                                // titleicon itself.
                                return false;
                            }
                        })
                        .into(titleicon);

            }
            else
            {
                // With no URL the placeholder is used directly, with no request made.
                titleicon.setImageResource(placeHolder);
            }

        }
        else
        {
            // GONE removes the icon from the title row, so the title text takes the row alone
            // under the chosen gravity.
            titleicon.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty is true for both null and "", so either one hides the title.
        if (!TextUtils.isEmpty(title)) {
            title_text.setVisibility(View.VISIBLE);

            if (!title.equals(""))
                title_text.setText(title);
        } else {
            title_text.setVisibility(View.GONE);
        }

        // A shown message gets the pixel padding, and it scrolls through the movement method set
        // above.
        if (!TextUtils.isEmpty(msg)) {
            msg_textView.setVisibility(View.VISIBLE);
            msg_textView.setPadding(20,20,20,40);
            if (!msg.equals(""))
                msg_textView.setText(msg);
        } else {
            msg_textView.setVisibility(View.GONE);
        }

        // The yes and no labels follow the same null-or-empty rule: empty means hidden, otherwise
        // the label is replaced.
        if (!TextUtils.isEmpty(Yes)) {
            btn_yes.setVisibility(View.VISIBLE);

            if (!Yes.equals(""))
                btn_yes.setText(Yes);


        } else {
            btn_yes.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(No)) {
            btn_no.setVisibility(View.VISIBLE);

            if (!No.equals(""))
                btn_no.setText(No);
        } else {
            btn_no.setVisibility(View.GONE);
        }

        // showDivider controls the top divider only.
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cu runs before the dismiss; any exception it throws is printed and the dialog
                // still closes.
                if(cu!= null)
                {
                    try {cu.call();} catch (Exception e) {e.printStackTrace();}
                }
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nbu runs on the no button in the same order.
                if(nbu!= null)
                {
                    try {nbu.call();} catch (Exception e) {e.printStackTrace();}
                }
                dialog.dismiss();
            }
        });
        // Same window setup as the other alerts: no title bar, a transparent window background,
        // then the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        // isCancellable decides whether back or an outside tap closes the dialog; when one does,
        // neither callback runs.
        dialog.setCancelable(isCancellable);

        //now that the dialog is set up, it's time to show it
        Activity a = ((Activity) context);
        // Skips show() while the activity is finishing, but still returns the built dialog.
        if (!a.isFinishing())
            dialog.show();

        return dialog;
    }





}
