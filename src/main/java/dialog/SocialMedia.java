/*
 * Wraps PopupWindow with a context-only constructor; its setContentView override simply defers to
 * the parent.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SocialMedia extends PopupWindow {
    public SocialMedia(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }
}
