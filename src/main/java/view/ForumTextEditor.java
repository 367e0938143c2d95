/*
 * A compound view that inflates its layout into itself. Once inflation finishes, it looks up its
 * children, routes the choose-picture and take-picture buttons to an options listener, and routes
 * the keyboard's send action to a send listener. Both listeners are optional: while one is null,
 * its events are dropped. The typed text is read back with each newline turned into an HTML line
 * break. The child fields are set only after onFinishInflate, so text access before then finds no
 * editor.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.R;

import utils.AppDynamiceTheme;

public class ForumTextEditor extends RelativeLayout implements View.OnClickListener, TextView.OnKeyListener
        , TextView.OnEditorActionListener {
    public static final String TAG = ForumTextEditor.class.getSimpleName();

    /**
     * Set in initViews; getMessageText, clearText and getedittext all read this field.
     */
    protected EditText etMessage;
    /**
     * May stay null, in which case button clicks are ignored.
     */
    protected MessageBoxOptionsListener messageBoxOptionsListener;
    protected MessageSendListener messageSendListener;

    protected RecyclerView forum_texteditor_imagesgrid_rv;
     protected View forum_texteditor_divider;
    public View getForum_texteditor_divider() {
        return forum_texteditor_divider;
    }
    public RecyclerView getForum_texteditor_imagesgrid_rv() {
        return forum_texteditor_imagesgrid_rv;
    }
    public TextView desc_count_tv;

    public ForumTextEditor(Context context) {
        super(context);

        init();
    }

    public ForumTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ForumTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflates the layout with this view as parent, so the layout's views become direct children
     * here.
     */
    protected void init() {
        AppDynamiceTheme appDynamiceTheme = new AppDynamiceTheme(getContext());
        inflate(getContext(), R.layout.forum_texteditor, this);
    }

    /**
     * Only the two picture buttons get click handling; the location and video buttons are hidden
     * instead.
     */
    protected void initViews() {
        etMessage =  findViewById(R.id.forum_texteditor_ed);
        desc_count_tv =  findViewById(R.id.forum_texteditor_desccount_tv);
        forum_texteditor_imagesgrid_rv =  findViewById(R.id.forum_texteditor_imagesgrid_rv);
        findViewById(R.id.chat_sdk_btn_choose_picture).setOnClickListener(this);
        findViewById(R.id.chat_sdk_btn_take_picture).setOnClickListener(this);
        findViewById(R.id.chat_sdk_btn_location).setVisibility(View.GONE);
        findViewById(R.id.chat_sdk_btn_video).setVisibility(View.GONE);

        forum_texteditor_divider = findViewById(R.id.forum_texteditor_divider);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();

        // In the layout editor preview, the views are still looked up but no listeners are
        // attached.
        if (isInEditMode()) {
            return;
        }

        etMessage.setOnEditorActionListener(this);
        etMessage.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the two picture button ids are handled; clicks with any other id fall through
        // unhandled.
        int id = v.getId();
        if (id == R.id.chat_sdk_btn_choose_picture) {
            if (messageBoxOptionsListener != null) {
                messageBoxOptionsListener.onPickImagePressed();
            }
        } else if (id == R.id.chat_sdk_btn_take_picture) {
            if (messageBoxOptionsListener != null) {
                messageBoxOptionsListener.onTakePhotoPressed();
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is forwarded; returning false lets the editor still apply its
        // default handling of the action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (messageSendListener != null) {
                messageSendListener.onSendPressed(getMessageText());
            }
        }

        return false;
    }

    public void setMessageBoxOptionsListener(MessageBoxOptionsListener messageBoxOptionsListener) {
        this.messageBoxOptionsListener = messageBoxOptionsListener;
    }

    public void setMessageSendListener(MessageSendListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }

    public String getMessageText() {
        // The regex matches each newline character, so "a\nb" becomes "a<br />b".
        return etMessage.getText().toString().replaceAll("\\n", "<br />");
    }

    public void clearText() {
        // Empties the existing Editable in place rather than setting new text.
        etMessage.getText().clear();
    }

    public interface MessageSendListener {
        void onSendPressed(String text);
    }

    public interface MessageBoxOptionsListener {
        void onTakePhotoPressed();

        void onPickImagePressed();

        void onTakeVideoPressesd();

        void onLocationPressed();

        void onrecordAudioPressed();

        void onrecordAudioDelete();

        boolean onOptionButtonPressed();
    }


    public EditText getedittext() {
        return etMessage;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {


        // Returning false leaves every key event unconsumed, so the EditText handles keys
        // normally.
        return false;
    }
}
