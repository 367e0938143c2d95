/*
 * Moves focus to a given view when the keyboard's "next" action fires; when that view is a Spinner
 * it also hides the keyboard through the current activity and opens the Spinner with a click.
 */
package helper;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnetix.icent.ICentApplication;

import utils.AppUtilsMethods;

public class RequestFocusOnEditorActionListener implements TextView.OnEditorActionListener
{
	private View request_view;
	public RequestFocusOnEditorActionListener(View request_view){
		this.request_view = request_view;
	}
	@SuppressWarnings(value = { "deprecation", "unused" })
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_NEXT)
		{
			v.clearFocus();
			request_view.requestFocus();
			// A Spinner takes no text, so the keyboard is hidden and the dropdown opened; with no
			// current activity only the focus moves.
			if(request_view instanceof Spinner){
                Activity act = ICentApplication.currentActivity;
                if(act!=null)
                {
                    AppUtilsMethods.hideSoftKeyboard(act);
                    request_view.performClick();
                }
            }
			// Returning true consumes the action, so the framework's own next-focus search does
			// not run as well.
			return true;
		}
		// Any other action is left to the default handling.
		return false;
	}
	
}
