package com.welnetix.icent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import dialog.SignatureDialog;

import helper.CounterClass;
import helper.DescriptionWebClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetFormFields;
import models.ModelSharedConstants;
import utils.Adhoc_textwatcher;
import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;

/**
 * Builds the ad hoc form: each create method inflates one field view, appends it to layout1 in
 * call order, and records the input view in allViews, so allViews order matches on-screen field
 * order.
 */
public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {

    LinearLayout layout1;
    private EditText editTextImage;
    boolean alertOnBack;
    private String adHocFormID;
    String mParentMenuName;
    private List<Object> allViews = new ArrayList<>();
    private String mPageURL = "";
    private String checkliststatus = "false";
    /**
     * Image/video/PDF upload field. It is read-only text, and tapping it opens ImageViewAdhoc_Form
     * with request code 100. The chosen path per field ID is kept in img_path.
     */
    public void  imageFeild(final GetFormFields Field){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.adhoc_edittext,null);
        editTextImage = v.findViewById(R.id.adhoc_edittext_id);
        editTextImage.setHint(Field.getFieldName());

        Drawable img = getResources().getDrawable(R.drawable.upload);
        img.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_thirty), (int) getResources().getDimension(R.dimen.size_thirty));
        editTextImage.setCompoundDrawables(null, null, img, null);

        editTextImage.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        editTextImage.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        editTextImage.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            // The hint becomes "* " plus the name, so a span of hint.length() stops two characters
            // short of the end. For a name "Photo" (5 chars) the text is "* Photo" (7 chars) and
            // the span covers 0..5. The red span covered 0..2 then recolours the asterisk and
            // space.
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editTextImage.setHint(ssb);
        }

        //defaut border and corner curve for edittext
        final GradientDrawable   gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,new int[] {text_box_color,text_box_color});
        gd.setColor(text_box_color);
        gd.setCornerRadius(10);
        gd.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        setviewbackground(editTextImage,gd);

        // This runs with the same request code 100 that the click handler uses, so a stored value
        // is handled like a freshly returned one.
        image_video_pdf_check(100,Field.getFieldValue(),Field.getFieldID());

        // The field is not focusable, so the keyboard never opens and a tap goes straight to the
        // click listener.
        editTextImage.setFocusable(false);
        editTextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText)view;
                // editTextImage is reassigned to the tapped field because several image fields
                // share this one member. The result for request 100 then lands on the field that
                // was last tapped, not the last one created.
                editTextImage = editText;
                // Create the intent.
                Intent intent = new Intent(Adhoc_Form_Activity.this, ImageViewAdhoc_Form.class);
                ModelSharedConstants.getSingleton();

                // Add the key-value pair to the intent.
                intent.putExtra("Adhoc_Form_ID", adHocFormID);

                ModelSharedConstants.getSingleton();
                intent.putExtra("MENU_NAME", mParentMenuName);

                ModelSharedConstants.getSingleton();
                // Add the key-value pair to the intent.
                intent.putExtra("FieldName", Field.getFieldName());

                ModelSharedConstants.getSingleton();
                intent.putExtra("FieldType", Field.getFieldType());

                ModelSharedConstants.getSingleton();
                intent.putExtra("Image", Field.getFieldID());

                // The extra carries this field's previously chosen path, or null if img_path holds
                // nothing for the ID yet.
                intent.putExtra(ModelSharedConstants.getSingleton().ADHOC_FORM_IMAGEPATH, img_path.get(Field.getFieldID()));

                //goto selected imageview activity
                ModelSharedConstants.getSingleton();
                intent.putExtra("InstituteID", institute_id);
                startActivityForResult(intent, 100);

            }
        });
        layout1.addView(v);
        allViews.add(editTextImage);
    }


    GradientDrawable gd;
    GradientDrawable gd_sizeeighty,gd_sign_btn;
    Context context = ICentApplication.getContext();
    int text_box_color;
    Map<String, String> img_path = new HashMap<>();
    boolean form = false;
    Map<Button,SignatureDialog> sign_view_btn = new HashMap<>();
    Map<ImageView,SignatureDialog> sign_view_iv = new HashMap<>();
    Map<String,String> sign_view = new HashMap<>();
    /**
     * Digital-signature field. It shows an upload button when there is no value and an image when
     * there is one. Each button and image view is mapped to its own SignatureDialog, and the
     * latest value per field ID is kept in sign_view.
     */
    public void createdigisignature(GetFormFields Field){

        // The two backgrounds are built lazily on the first signature field and then shared by
        // every later one.
        if (gd_sizeeighty == null){
            int Text_box = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
            gd_sizeeighty = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Text_box,Text_box});
            gd_sizeeighty.setColor(Text_box);
            gd_sizeeighty.setCornerRadius(10);
            gd_sizeeighty.setStroke(0, Color.BLACK);
        }
        if (gd_sign_btn == null){
            gd_sign_btn = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,new int[] {appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR(),appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR()});
            gd_sign_btn.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
            gd_sign_btn.setCornerRadius(10);
            gd_sign_btn.setStroke(0, Color.BLACK);
        }

        LayoutInflater inflater= (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.adhoc_signaturelayout,null);

        //title -> digital signature
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.adhoc_signature_lyt_id);
        setviewbackground(layout,gd_sizeeighty);

        TextView tv = (TextView)v.findViewById(R.id.adhoc_signature_textviewlabel_id);
        tv.setText(Field.getFieldName());
        tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        }
        tv.setMovementMethod(new ScrollingMovementMethod());
        // This disallows scrolling by the ScrollView on touches in the TextView
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent stops intercepting while the finger is down, so the label's own
                // scrolling wins over the outer scroll view. It is released on ACTION_UP.
                // Returning false leaves normal TextView handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        //button -> choosesignature
        Button btnuploadsign= (Button)v.findViewById(R.id.adhoc_signature_btnuploadsign_id);
        btnuploadsign.setBackground(gd_sign_btn);
        btnuploadsign.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnuploadsign.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        // A checklist form whose status is "true" gets its upload button disabled. The image view
        // stays clickable, so an existing signature can still open the dialog.
        if (mPageURL != null && mPageURL.equals("ChecklistAdhocForm")){
            if (checkliststatus != null && checkliststatus.equals("true")){
                btnuploadsign.setEnabled(false);
            }
        }

        btnuploadsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button edittext = (Button) view;
                // The lookup by button relies on line 262 having registered this exact button
                // before any click can happen.
                sign_view_btn.get(edittext).show();
            }
        });
        ImageView ivsign = v.findViewById(R.id.adhoc_signature_ivsign_id);
        ivsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView edittext = (ImageView) view;
                sign_view_iv.get(edittext).show();
            }
        });
        // Both null and "" count as no signature yet.
        if (Field.getFieldValue() == null || Field.getFieldValue().equals("")){
            btnuploadsign.setVisibility(View.VISIBLE);
            ivsign.setVisibility(View.GONE);
        }else {
            btnuploadsign.setVisibility(View.GONE);
            ivsign.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(Field.getFieldValue())
                    .into(ivsign);
        }
        SignatureDialog signature_view = new SignatureDialog(this, new SignatureDialog.SignatureInterface() {
            @Override
            public void onSuccessfullSignnatureUpload(Bitmap result, String bitstring, Uri imageUri, String strFeildId, Button edittext, ImageView iv) {
                iv.setImageBitmap(result);
                // sign_view is updated before the visibility switch. An empty bitstring puts the
                // upload button back, and any other value shows the image.
                sign_view.put(strFeildId,bitstring);
                if (bitstring == null || bitstring.equals("")){
                    edittext.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                }else {
                    edittext.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }
                alertOnBack = true;
                // validateolddata runs only once form is set, so signature changes re-validate
                // only after that point.
                if (form){
                    validateolddata();
                }
            }
        },appDynamiceTheme,Field.getFieldValue(),institute_id);

        signature_view.setAdHocFormID(adHocFormID);
        signature_view.setStrFeildId(Field.getFieldID());
        signature_view.setField_name(Field.getFieldName());
        signature_view.setAdhoc_button(btnuploadsign);
        signature_view.setAdhoc_iv(ivsign);

        allViews.add(ivsign);
        sign_view_btn.put(btnuploadsign,signature_view);
        sign_view_iv.put(ivsign,signature_view);
        // This seeds sign_view with the existing value, which may be null, so an untouched field
        // still has an entry.
        sign_view.put(Field.getFieldID(),Field.getFieldValue());

        layout1.addView(v);
    }


    /**
     * Read-only HTML block built from the field name. A "Scroll to read" hint is shown only when
     * the content is taller than the view, whose height is capped at max_height.
     */
    private void createHtmlViewer(GetFormFields Field) {

        // Dividing a pixel dimension by density converts it back to a dp count, which is then used
        // as pixels. At density 2, 10px becomes 5.
        int five_dp = (int)(getResources().getDimension(R.dimen.padding_medium) / getResources().getDisplayMetrics().density);

        TextView TextView_scroll = new TextView(this);
        TextView_scroll.setText("Scroll to read");
        TextView_scroll.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        TextView_scroll.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        TextView_scroll.setPadding(five_dp,five_dp,five_dp,five_dp);
        TextView_scroll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams TextView_scroll_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView_scroll.setLayoutParams(TextView_scroll_param);

        int Text_box = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        GradientDrawable gd=new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Text_box,Text_box});
        gd.setColor(Text_box);
        gd.setCornerRadius(10);
        gd.setStroke(0,Color.BLACK);


        // The cap is the screen height minus the fixed chrome dimensions listed here, so the web
        // view never outgrows the visible area.
        int max_height = (int)(AppUtilsMethods.getScreenHeight() - (
                getResources().getDimension(R.dimen.size_eighty) +
                        getResources().getDimension(R.dimen.padding_medium) +
                        getResources().getDimension(R.dimen.padding_large) +
                        getResources().getDimension(R.dimen.size_eighty) +
                        getResources().getDimension(R.dimen.size_fourty)
        ));

        final WebView webView = new WebView(this){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // AT_MOST with max_height keeps wrap_content from growing past the cap however
                // long the HTML is.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max_height, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        LinearLayout.LayoutParams text_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(text_param);
        webView.setMinimumHeight((int)(getResources().getDimension(R.dimen.size_hundred) / getResources().getDisplayMetrics().density));
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // show the scroll hint only when the content is taller than the view
                int content_height = (int) Math.floor(webView.getContentHeight()
                        * webView.getScale());
                int webviewheight = view.getHeight();
                if (content_height > webviewheight){
                    TextView_scroll.setVisibility(View.VISIBLE);
                }else {
                    TextView_scroll.setVisibility(View.GONE);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new DescriptionWebClient(Adhoc_Form_Activity.this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML comes from the field name. The base URL is null and JavaScript is enabled.
        webView.loadDataWithBaseURL(null, Field.getFieldName(),
                "text/html", "UTF-8", null);
        webView.getSettings();
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The empty tag is set so the view has a non-null tag, like the edit texts.
        webView.setTag("");
        webView.setPadding(five_dp,five_dp,five_dp,five_dp);

        final GestureDetectorCompat detector = new GestureDetectorCompat(
                context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distancey) {
                int content_height = (int) Math.floor(webView.getContentHeight()
                        * webView.getScale());
                int webviewheight = webView.getHeight();
                int diff_height = content_height - webviewheight;

                int scrollY = webView.getScrollY();
                Log.d("adhoc_webview", "content_height "+content_height+", webviewheight "+webviewheight+", diff "+diff_height+", distanceX "+distanceX+", distancey "+distancey+".");
                // Scroll control goes back to the parent when the page is already at the top and
                // the gesture pulls down. It also goes back when scrollY equals diff_height and
                // distanceX is negative. Otherwise the web view keeps the gesture.
                if (((scrollY == 0) && (distancey < 0)) || (scrollY == diff_height && distanceX < 0)){
                    webView.getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Interception is disabled on every touch, so the detector's onScroll decides
                // during a move. It is re-enabled on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return detector.onTouchEvent(event);
            }
        });

        LinearLayout.LayoutParams hwv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hwv_lp.setMargins(0, (int)getResources().getDimension(R.dimen.padding_medium), 0, 0);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(hwv_lp);

        mainLayout.setBackground(gd);

        mainLayout.addView(TextView_scroll);
        mainLayout.addView(webView);

        allViews.add(webView);

        layout1.addView(mainLayout);
    }

    /**
     * Numeric text field. Its tag holds the initial value, or "" if there is none.
     */
    public void createedittextnumbers(GetFormFields Field){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.adhoc_edittext,null);
        final EditText edittext = v.findViewById(R.id.adhoc_edittext_id);
        edittext.setHint(Field.getFieldName());
        edittext.setSingleLine(true);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.setTag("");

        try {
            if (Field.getFieldValue()!= null && !Field.getFieldValue().equals("")){
                edittext.setText(Field.getFieldValue());
                edittext.setTag(Field.getFieldValue());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        edittext.addTextChangedListener(new Adhoc_textwatcher(edittext) {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                alertOnBack = true;
                // Clearing the field to "" still marks alertOnBack but skips re-validation.
                if (form && !(editable.toString().equals(""))){
                    validateolddata();
                }
            }
        });
        //filter to restrict maxlength
        int maxlength = (int)Float.parseFloat(Field.getFieldMaxLength());
        edittext.setFilters(new InputFilter[]{new CustomEdInputFilter(edittext,maxlength,this)});

        edittext.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        edittext.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        edittext.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        // This uses the class-level gd field, not a local, so it must be set before any numeric
        // field is created.
        setviewbackground(edittext,gd);

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_NEXT) {
                    focuslistener(v); //Focus forwarded to next EditText
                }else if(actionId==EditorInfo.IME_ACTION_DONE){
                    hidekeyboard();
                }
                // Returning true consumes every editor action, including ones other than NEXT and
                // DONE.
                return true;
            }
        });

        if (Field.getMandate()){
            String hint = Field.getFieldName();
            SpannableStringBuilder ssb = new SpannableStringBuilder("* "+hint);
            ForegroundColorSpan fcs = new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
            ssb.setSpan(fcs, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsr = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcsr, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edittext.setHint(ssb);
        }

        allViews.add(edittext);
        layout1.addView(v);
    }
}
