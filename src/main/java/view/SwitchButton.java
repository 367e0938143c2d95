package view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live/draft switch of the sub-menu popup: the served SwitchButton widget under the project's
 * name.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
