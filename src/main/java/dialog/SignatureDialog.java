/*
 * Collects a handwritten signature in a dialog, saves it to a PNG file and uploads it, then hands
 * the result back through SignatureInterface. When the dialog appears, onShow calls arrangesign,
 * which either preloads an existing signature image from the caller's ImageView or leaves the pad
 * empty. The Signature view reports its drawing state back through responseInt, which enables or
 * disables the Clear and OK buttons. OK writes the bitmap to the file chosen by getsignfile, which
 * also records outputFileUri. SaveSignature then builds a query string from shared preferences and
 * the IDs given through the setters, and starts an UploadImage task; a successful upload stores
 * the returned path, calls the interface and dismisses the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import helper.Network.ApiMethods;
import helper.Network.FileUploadListner;
import helper.Network.UploadImage;

import java.io.File;
import java.util.concurrent.Callable;

import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AnimUtils;
import utils.AppDynamiceTheme;
import utils.Dialog_Utils;
import utils.MediaUtils;

import view.Signature;

public class SignatureDialog extends Dialog implements View.OnClickListener, ApiMethods.IntResponseListner, DialogInterface.OnShowListener {
    String adHocFormID;
    AppDynamiceTheme appDynamiceTheme;
    Button btn_clear, adhoc_button;
    Button btn_sign;
    /**
     * Rounded solid backgrounds for the two buttons; responseInt swaps between them as the pad
     * becomes usable or empty.
     */
    GradientDrawable gd_enabled, gd_disabled;
    ImageView adhoc_iv, signed_iv;
    Signature signature_view;
    TextView sign_tv;
    /**
     * Set by getsignfile to the location of the saved PNG and read by SaveSignature and the upload
     * task, so a save must call getsignfile first.
     */
    Uri outputFileUri = null;
    String field_name = "";
    String strFeildId;
    String signature_url;
    private boolean views_initialized = false;
    /**
     * True while the pad holds a preloaded signature that has not been redrawn; it makes OK ask
     * for confirmation, and it is cleared when responseInt receives 1.
     */
    private boolean ask_save = false;
    SignatureInterface signatureInterface;
    SharedPreferences mSharedPreferences;
    Context context;
    String institute_id;

    public SignatureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the callback, theme, existing signature URL (null or empty means nothing to preload)
     * and institute ID, and opens the ExactPreference store that SaveSignature reads the form,
     * user and session IDs from.
     */
    public SignatureDialog(@NonNull Context context, SignatureInterface signatureInterface, AppDynamiceTheme appDynamiceTheme, String signature_url, String institute_id) {
        super(context);
        this.signatureInterface = signatureInterface;
        this.appDynamiceTheme = appDynamiceTheme;
        this.context = context;
        this.signature_url = signature_url;
        mSharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        this.institute_id = institute_id;
    }

    public Button getAdhoc_button() {
        return adhoc_button;
    }

    public void setAdhoc_button(Button adhoc_button) {
        this.adhoc_button = adhoc_button;
    }

    public ImageView getAdhoc_iv() {
        return adhoc_iv;
    }

    public void setAdhoc_iv(ImageView adhoc_iv) {
        this.adhoc_iv = adhoc_iv;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getAdHocFormID() {
        return adHocFormID;
    }

    public void setAdHocFormID(String adHocFormID) {
        this.adHocFormID = adHocFormID;
    }

    public String getStrFeildId() {
        return strFeildId;
    }

    public void setStrFeildId(String strFeildId) {
        this.strFeildId = strFeildId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and setContentView because Android
        // rejects window features once content has been added; the transparent background lets the
        // layout's own shape show through.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signature);
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content), context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Registering as show listener makes arrangesign run every time the dialog appears, not
        // only on first creation.
        setOnShowListener(this);
        initviews();
    }

    public void initviews() {
        // Both gradient stops and the fill use the same theme colour, so the result is a flat
        // colour with 10 px corners and no visible border.
        gd_enabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR()});
        gd_enabled.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        gd_enabled.setCornerRadius(10.0F);
        gd_enabled.setStroke(0, Color.BLACK);

        gd_disabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR()});
        gd_disabled.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
        gd_disabled.setCornerRadius(10.0F);
        gd_disabled.setStroke(0, Color.BLACK);

        findViewById(R.id.dialog_close_iv_id).setOnClickListener(this);
        signature_view = (Signature) findViewById(R.id.dialog_signature_sign_id);
        btn_clear = (Button) findViewById(R.id.dialog_sign_clear_id);
        btn_clear.setOnClickListener(this);
        btn_clear.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btn_sign = (Button) findViewById(R.id.dialog_sign_ok_id);
        btn_sign.setOnClickListener(this);
        btn_sign.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        signature_view.setIntResponseListner(this);
        signed_iv = (ImageView) findViewById(R.id.dialog_signature_signed_iv_id);
        sign_tv = (TextView) findViewById(R.id.dialog_signature_sign_tv_id);
        views_initialized = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close_iv_id:
                dismiss();
                break;
            case R.id.dialog_sign_ok_id:
                // A preloaded signature that was not redrawn can still be saved, but only after
                // the user confirms in a yes/no dialog; the Callable runs the same save steps as
                // the direct path.
                if (ask_save) {
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(context,
                            getField_name(),
                            true,
                            "Are you sure you want to save " + getField_name() + " without any changes?",
                            true,
                            context.getResources().getString(R.string.yes_btn),
                            true,
                            context.getResources().getString(R.string.no_btn),
                            true,
                            false,
                            null,
                            new Callable() {
                                @Override
                                public Object call() {
                                    signature_view.save(signature_view, getsignfile(context));
                                    SaveSignature();
                                    return null;
                                }
                            });
                } else {
                    // getsignfile must run before SaveSignature because it sets outputFileUri,
                    // which the upload reads.
                    signature_view.save(signature_view, getsignfile(context));
                    SaveSignature();
                }
                break;

            case R.id.dialog_sign_clear_id:
                signature_view.bitmap = null;
                signed_iv.setImageBitmap(signature_view.bitmap);
                signature_view.clear();
                break;
        }
    }


    /**
     * Prepares the pad on each show. With a non-empty signature_url, the caller's ImageView bitmap
     * is scaled to the signature view's current width and height and shown as the preview,
     * ask_save is set, and responseInt(2) enables the buttons while keeping ask_save. Otherwise
     * the pad is cleared and responseInt(0) disables them. A drawable that is not a BitmapDrawable
     * throws inside the outer try, so responseInt is skipped and the buttons keep their state.
     */
    private void arrangesign() {
        try {
            if (signature_url != null && !signature_url.equals("")) {
                // Reuse the already shown signature as the starting image
                if (getAdhoc_iv() != null) {
                    Drawable drawable = getAdhoc_iv().getDrawable();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        signature_view.bitmap = Bitmap.createScaledBitmap(bitmap, signature_view.getWidth(), signature_view.getHeight(), false);
                    }

                }
                if (signature_view.bitmap != null) {
                    signed_iv.setImageBitmap(signature_view.bitmap);
                    signature_view.clear();
                    ask_save = true;
                }
                responseInt(2);
            } else {
                try {
                    signature_view.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                responseInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Skips showing when the owning activity is finishing; the context must be an Activity
        // because it is cast here.
        if (!((Activity) context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void responseInt(int i) {
        try {
            if (i <= 0) {
                AnimUtils.fadein(sign_tv, 200);
                btn_clear.setBackground(gd_disabled);
                btn_clear.setEnabled(false);
                btn_sign.setBackground(gd_disabled);
                btn_sign.setEnabled(false);
            } else {
                AnimUtils.fadeout(sign_tv, 200);
                btn_clear.setBackground(gd_enabled);
                btn_clear.setEnabled(true);
                btn_sign.setBackground(gd_enabled);
                btn_sign.setEnabled(true);
                sign_tv.setVisibility(View.GONE);
                if (i == 1) {
                    ask_save = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        arrangesign();
    }

    /**
     * Picks where the signature PNG goes and records its Uri in outputFileUri. From Android M on,
     * the file is in app-private storage and its Uri comes from the FileProvider whose authority
     * is the package name plus .provider. On older releases it goes to external storage when that
     * is mounted, otherwise to app storage, with a plain file Uri. The same name is used each
     * time, so every save overwrites the last image.
     */
    public File getsignfile(Context context) {
        File file;
        String state = Environment.getExternalStorageState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            file =
                    new File(context.getFilesDir(),
                            "img_temp_sign.png");
            outputFileUri =
                    FileProvider.getUriForFile(context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", file);
        } else {
            // Determine Uri of the signature image to save.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                file =
                        new File(Environment.getExternalStorageDirectory(),
                                "img_temp_sign.png");
            } else {
                file = new File(context.getFilesDir(),
                        "img_temp_sign.png");
            }
            outputFileUri = Uri.fromFile(file);
        }
        return file;
    }

    /**
     * Uploads the current bitmap and returns at once when there is none. The form ID falls back to
     * adHocFormID only when FORM_ID is absent from preferences, and strFeildId must be set
     * beforehand because it is trimmed directly.
     */
    private void SaveSignature() {
        if (signature_view.bitmap == null)
            return;
        String form_id = mSharedPreferences.getString("FORM_ID", adHocFormID);
        String user_id = mSharedPreferences.getString("SHARED_USER_ID", "");
        String session_id = mSharedPreferences.getString("SHARED_SESSION_ID", "");
        strFeildId = strFeildId.trim();
        String extension = "png";
        // The extension stays png unless a file Uri exists, in which case MediaUtils derives it
        // from that Uri.
        if (outputFileUri != null)
            extension = MediaUtils.getfileextension(this.outputFileUri, context);
        // Values are joined as they are: for example FormID 12, FieldID 7 and InstituteID 3 give
        // FormID=12&FieldID=7&InstituteID=3&UserID=... This string is appended straight to the
        // endpoint URL.
        String param = "FormID=" + form_id + "&FieldID=" + strFeildId + "&InstituteID=" + institute_id + "&UserID=" + user_id + "&SessionID=" + session_id + "&Extension=" + extension;

        String URL = Model_Url.getSingleton().getINSTITUTE_ADHOC_UPLOADIMAGE(context) + param;
        new UploadImage(context, outputFileUri, URL, new FileUploadListner() {
            @Override
            public void uploadProgress(int i) {

            }

            @Override
            public void uploadsuccess(JSONObject jsonObject) {
                try {
                    // The returned FilePath becomes signature_url, so arrangesign treats a later
                    // show as having an existing signature.
                    String path = jsonObject.getString("FilePath");
                    signature_url = path;
                    try {
                        signatureInterface.onSuccessfullSignnatureUpload(signature_view.bitmap,
                                signature_url,
                                outputFileUri,
                                getStrFeildId(),
                                getAdhoc_button(),
                                getAdhoc_iv());
                        // Dismissal sits inside the inner try, so a throwing callback leaves the
                        // dialog open, yet the success toast still appears. A missing FilePath
                        // skips the callback, the dismissal and the toast.
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, getField_name() + " Processed Successfully", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void uploadfailure(JSONObject jsonObject) {

            }

            @Override
            public void uploadException(Exception e) {
            }
        }, null, signature_view.bitmap, true, getField_name()) {
            @Override
            public void retry() {
                try {
                    SaveSignature();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Implemented by the caller to receive the bitmap, the uploaded path, the local file Uri, the
     * field ID, and the button and image view that were set on this dialog.
     */
    public interface SignatureInterface {
        void onSuccessfullSignnatureUpload(Bitmap signature_bitmap, String fileIntent_path, Uri file_uri, String field_id, Button tempAdhoc_button, ImageView adhoc_iv);
    }
}
