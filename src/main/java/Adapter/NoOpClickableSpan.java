/*
 * ClickableSpan whose onClick is empty, so tapping it does nothing.
 */
package Adapter;

import android.text.style.ClickableSpan;
import android.view.View;

class NoOpClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {

    }
}
