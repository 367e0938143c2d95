package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import helper.CounterClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetFieldOptions;
import models.GetFormFields;
import utils.Adhoc_textwatcher;
import utils.CustomEdInputFilter;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable,CounterClass.onCountListener {
	LinearLayout layout1;
// Show confirmation on backpress
	boolean alertOnBack = false;
	// dynamic UI variables
	GradientDrawable gd, gd_spinner, gd_textarea;
	int text_box_color;
// keep track of initialized Spinner
	Map<Spinner, Boolean> spinner_init = new HashMap<Spinner, Boolean>();
// List of all views
	private List<Object> allViews = new ArrayList<Object>();
	boolean form;
	private void departmentList(GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout lltemp = (LinearLayout) inflater.inflate(R.layout.adhoc_spinner, null);
		Spinner spinner = (Spinner) lltemp.findViewById(R.id.adhoc_spinner_id);
		if (gd_spinner == null) {
			// The returned colour is discarded; gd_spinner is built from text_box_color, exactly
			// as in dropdownList.
			appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
			// Built once and then shared by every spinner in the form, so a change to this
			// drawable shows on all of them.
			gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {text_box_color,text_box_color});
			gd_spinner.setCornerRadius(10f);
			gd_spinner.setColor(text_box_color);
		}
		setviewbackground(spinner, gd_spinner);
		int selectedID=0;
		ArrayList<GetFieldOptions> ar = new ArrayList<GetFieldOptions>();
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			GetFieldOptions item = new GetFieldOptions();
			item.setText(field.getFieldoptionArray().get(i).getText());
			item.setValue(field.getFieldoptionArray().get(i).getValue());
			ar.add(i, item);
			try {
				if (field.getFieldValue().equals(field.getFieldoptionArray().get(i).getValue())) {
					// The index is offset by one because a placeholder item is inserted at
					// position 0 after the loop. If no option value matches, selectedID stays 0
					// and the placeholder is shown. A null field value throws here and is caught
					// on each pass, leaving the placeholder selected.
					selectedID = i + 1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		GetFieldOptions item1 = new GetFieldOptions();
		item1.setText(field.getFieldName());
		item1.setValue("");
		// Placeholder goes in front of the real options, so option i ends up at adapter position i
		// + 1. Its empty value marks "nothing chosen"; the field name doubles as the prompt text.
		ar.add(0,item1);

		AppDynamicArrayAdapter appDynamicAdapter = new AppDynamicArrayAdapter(this, ar,appDynamiceTheme,field.getMandate());
		spinner.setAdapter(appDynamicAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Ignores only the first selection event after setup: the tag holds the
				// preselected index and spinner_init is true until that first callback, so the
				// initial setSelection neither marks the form dirty nor triggers validation. Any
				// later pick, including reselecting the same index, takes the else branch.
				if (position == (Integer) parent.getTag()
						&& spinner_init.get(parent)) {
					spinner_init.put((Spinner) parent, false);
				}
				else {
					focuslistener(parent);
					alertOnBack = true;
					if(form){
						validateolddata();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The tag must be set before setSelection and before spinner_init is set to true, because
		// the listener compares the first reported position against this tag.
		spinner.setTag(selectedID);
		spinner.setSelection(selectedID);
		// Marks the spinner as still in its initial state; the listener clears this flag on the
		// first callback whose position matches the tag.
		spinner_init.put(spinner, true);
		allViews.add(spinner);
		layout1.addView(lltemp);
	}
	private void dropdownList(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout lltemp = (LinearLayout) inflater.inflate(R.layout.adhoc_spinner, null);
		Spinner spinner = (Spinner) lltemp.findViewById(R.id.adhoc_spinner_id);
		if (gd_spinner == null) {
			gd_spinner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {text_box_color,text_box_color});
			gd_spinner.setCornerRadius(10f);
			gd_spinner.setColor(text_box_color);
		}
		setviewbackground(spinner, gd_spinner);
		int selectedID=0;
		ArrayList<GetFieldOptions> ar = new ArrayList<GetFieldOptions>();
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			GetFieldOptions item = new GetFieldOptions();
			item.setText(field.getFieldoptionArray().get(i).getText());
			item.setValue(field.getFieldoptionArray().get(i).getValue());
			ar.add(i, item);
			try {
				if (field.getFieldValue().equals(field.getFieldoptionArray().get(i).getValue())) {
					selectedID = i + 1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		GetFieldOptions item1 = new GetFieldOptions();
		item1.setText(field.getFieldName());
		item1.setValue("");
		ar.add(0,item1);

		AppDynamicArrayAdapter appDynamicAdapter = new AppDynamicArrayAdapter(this, ar,appDynamiceTheme,field.getMandate());
		spinner.setAdapter(appDynamicAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Same first-event suppression as in departmentList: only the programmatic
				// preselection is skipped.
				if (position == (Integer) parent.getTag()
						&& spinner_init.get(parent)) {
					spinner_init.put((Spinner) parent, false);
				}
				else {
					focuslistener(parent);
					alertOnBack = true;
					if(form){
						validateolddata();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setTag(selectedID);
		spinner.setSelection(selectedID);
		spinner_init.put(spinner, true);
		allViews.add(spinner);
		layout1.addView(lltemp);
	}
	public void createCheckBox(final GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_textview, null);

		// Set CheckBox Label
		final TextView tv = (TextView) lltemp.findViewById(R.id.adhoc_textview_id);
		tv.setText(field.getFieldName());
		tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());

		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			// Colours the text-colour span over the first tempValue.length() characters of "*
			// name", then paints the first two characters ("* ") red on top. With name "Age", the
			// span covers "* A", so the "ge" is left in the default colour.
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(word);
		}tv.setBackgroundResource( R.drawable.edit_text_border );
		// Mutates the border drawable in place. The cast assumes edit_text_border resolves to a
		// GradientDrawable.
		GradientDrawable drawable = (GradientDrawable) tv.getBackground().getCurrent();
		drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
		layout1.addView(lltemp);

		ArrayList<CheckBox> cbList = new ArrayList<CheckBox>();
		cbList.clear();
		// Stays empty when the field value is null, so no box is prechecked.
		String temp[] = {};
		try {
			temp = field.getFieldValue().split(",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < field.getFieldoptionArray().size(); i++) {
			AppCompatCheckBox cb = (AppCompatCheckBox) inflater.inflate(R.layout.adhoc_checkbox, null);
			cb.setText(field.getFieldoptionArray().get(i).getText());
			cb.setChecked(false);

			cb.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
			cb.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
			CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR()));


			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				// Each checkbox gets its own listener instance, so firstTime is tracked per
				// checkbox. The first change is usually the restore from the saved value below,
				// which should not mark the form dirty. Validation still runs on that first
				// change.
				boolean firstTime = true;
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					layout1.requestFocus();
					if (!firstTime) {
						alertOnBack = true;
					}
					firstTime = false;
					if(form){
						validateolddata();
					}
				}
			});
			layout1.addView(cb);
			cbList.add(cb);

// check checkbox data in field value
			try {
				for (int j = 0; j < temp.length; j++) {
					// Saved values may carry a trailing '.' (for example "3." becomes "3") before
					// they are compared with option values. An empty piece throws inside
					// changeCharInPosition and is caught below, which skips the remaining pieces
					// for this box.
					String data= changeCharInPosition('.',temp[j]);
					if (data.equals(field.getFieldoptionArray().get(i).getValue())) {
						cb.setChecked(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The whole list is stored as one entry, so code walking allViews has to handle a List
		// element beside plain views.
		allViews.add(cbList);
	}
	// drops the last character of str when it equals ch
	public String changeCharInPosition(char ch, String str){
		char[] charArray = str.toCharArray();
		if(charArray[charArray.length - 1] == ch) {
			return str.substring(0, charArray.length - 1) + str.substring(charArray.length - 1 + 1);
		}else{
			return new String(charArray);

		}
	}

    private void createeditTextAlpha(GetFormFields field) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
        EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
        ed.setHint(field.getFieldName());
        ed.setSingleLine(true);
        // The tag holds the value loaded from the field ("" when none), separate from whatever the
        // user types.
        ed.setTag("");
        try {
            if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
                ed.setText(field.getFieldValue());
                ed.setTag(field.getFieldValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The maximum length may arrive as a decimal string such as "50.0", so it is parsed as a
        // float and truncated. A null or non-numeric value throws here, and nothing catches it.
        int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

        //add InputFilter
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
        ed.setFilters(FilterArray);
        // Only ASCII letters and the space can be typed. The space appears twice in the accepted
        // set, which has no effect.
        ed.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyz" + " " + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + " "));
        ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                alertOnBack = true;
                // Empty text marks the form dirty but skips validation, so clearing a field does
                // not trigger validateolddata.
                if (form && !s.toString().equals("")) {
                    validateolddata();
                }
            }
        });
        // Applied after the key listener so the keyboard is the plain text class, not the numeric
        // one that DigitsKeyListener would otherwise ask for.
        ed.setRawInputType(InputType.TYPE_CLASS_TEXT);
        ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

        if (field.getMandate()) {
            final String tempValue = field.getFieldName();
            final String tempName = "* " + tempValue;
            Spannable word = new SpannableStringBuilder(tempName);
            word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0,
                    tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ed.setHint(word);
        }
        setviewbackground(ed, gd);

        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    focuslistener(v);
                else if (actionId == EditorInfo.IME_ACTION_DONE)
                    hidekeyboard();
                // Returning true for every action consumes it, including actions other than NEXT
                // and DONE. The text area returns false for those instead.
                return true;
            }
        });

        allViews.add(ed);
        layout1.addView(lltemp);
    }

	private void createTextArea(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_textarea, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_textarea_id);
		ed.setHint(field.getFieldName());
		ed.setTag("");
// setValue
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

// keep the parent from intercepting touches while scrolling inside the text area
		ed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps scrolling parents from taking the gesture while it is inside the text
				// area, and hands it back on ACTION_UP. Returning false lets the EditText still
				// handle the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}
		});
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());
//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
		ed.setLines(3);
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());

		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0,tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
		// Created once from the theme background colour and shared by every text area. Unlike the
		// spinner drawable, it reads the colour directly rather than text_box_color.
		if (gd_textarea == null) {
			int textboxbgcolor=appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
			gd_textarea = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {textboxbgcolor, textboxbgcolor});

			gd_textarea.setColor(textboxbgcolor);
			gd_textarea.setCornerRadius(10f);
			gd_textarea.setStroke(0, Color.BLACK);
		}
		setviewbackground(ed, gd_textarea);

		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});
		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT)
				{
					focuslistener(v);
					return true;
				}
				else if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					hidekeyboard();
					return true;
				}
				// Unhandled actions return false, so the default behaviour, such as inserting a
				// newline, still applies.
				return false;
			}
		});
		allViews.add(ed);
		layout1.addView(lltemp);
	}
	public void createedittextalphaNumeric(GetFormFields field) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
		ed.setHint(field.getFieldName());
		ed.setSingleLine(true);
		ed.setTag("");
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		setviewbackground(ed, gd);

		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT)
					focuslistener(v);
				else if (actionId == EditorInfo.IME_ACTION_DONE)
					hidekeyboard();
				return true;
			}
		});

//Set mandatory*
		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
		allViews.add(ed);
		layout1.addView(lltemp);
	}

	public void textarea_email(GetFormFields field) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lltemp = inflater.inflate(R.layout.adhoc_edittext, null);
		EditText ed = (EditText) lltemp.findViewById(R.id.adhoc_edittext_id);
		ed.setHint(field.getFieldName());
		ed.setSingleLine(true);
		ed.setMaxLines(1);
		// This sets only the variation, without TYPE_CLASS_TEXT, so the input type carries no
		// class bits.
		ed.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ed.setTag("");
		try {
			if (field.getFieldValue() != null && !field.getFieldValue().equals("")) {
				ed.setText(field.getFieldValue());
				ed.setTag(field.getFieldValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int maxLength = (int) Float.parseFloat(field.getFieldMaxLength());

//add InputFilter
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new CustomEdInputFilter(ed, maxLength, this);
		ed.setFilters(FilterArray);
//textChanged
		ed.addTextChangedListener(new Adhoc_textwatcher(ed) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				alertOnBack = true;
				if(form && !s.toString().equals("")){
					validateolddata();
				}
			}
		});

		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT)
					focuslistener(v);
				else if (actionId == EditorInfo.IME_ACTION_DONE)
					hidekeyboard();
				return true;
			}
		});
		ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		ed.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		ed.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		if(field.getMandate()) {
			final String tempValue = field.getFieldName();
			final String tempName = "* " + tempValue;
			Spannable word = new SpannableStringBuilder(tempName);
			word.setSpan(new ForegroundColorSpan(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR()), 0, tempValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed.setHint(word);
		}
// gd is passed as is; if it has not been created yet, the background is set to null.
setviewbackground(ed, gd);
		allViews.add(ed);
		layout1.addView(lltemp);
	}
}
