/*
 * Only passes its constructors to the de.hdodenhof CircleImageView, adding no behaviour.
 */
package chat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round profile picture of lists, chat and dialogs, with a border whose colour and width the
 * screens set: the served CircleImageView widget under the project's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this one, handing over the XML's border attributes.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
