/*
 * Gives typed, final references to the views of the custom_alertdialogue_layout layout, whose root
 * must be a LinearLayout. inflate builds that tree and calls bind. bind looks up each required
 * child by id in a fixed order, throws with the resource name of the first one absent, and
 * otherwise passes all views to the private constructor. The root is held twice: as the private
 * rootView returned by getRoot and as the public customDialogParentLayout.
 */
package com.welnetix.icent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnetix.icent.R;

import chat.view.CircleImageView;

public final class CustomAlertdialogueLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton customAlertButtonNo;

  @NonNull
  public final AppCompatButton customAlertButtonYes;

  @NonNull
  public final CheckBox customAlertCheckboxId;

  @NonNull
  public final LinearLayout customAlertDialogBtnLayouts;

  /**
   * Both dividers are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View customAlertDivider;

  @NonNull
  public final View customAlertDivider2;

  @NonNull
  public final TextView customAlertMessage;

  @NonNull
  public final TextView customAlertTitle;

  @NonNull
  public final LinearLayout customDialogParentLayout;

  /**
   * Same CircleImageView type from chat.view that the call-screen binding uses for
   * userProfilePictureId.
   */
  @NonNull
  public final CircleImageView customDialogParentLayoutTitleIcon;

  @NonNull
  public final LinearLayout customDialogParentLayoutTitleparent;

  /**
   * Private, so instances come only from bind, once every lookup has returned non-null. Adjacent
   * parameters share types (the two buttons, the two dividers), so swapping them here would
   * compile and bind the wrong view.
   */
  private CustomAlertdialogueLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton customAlertButtonNo, @NonNull AppCompatButton customAlertButtonYes,
      @NonNull CheckBox customAlertCheckboxId,
      @NonNull LinearLayout customAlertDialogBtnLayouts, @NonNull View customAlertDivider,
      @NonNull View customAlertDivider2, @NonNull TextView customAlertMessage,
      @NonNull TextView customAlertTitle, @NonNull LinearLayout customDialogParentLayout,
      @NonNull CircleImageView customDialogParentLayoutTitleIcon,
      @NonNull LinearLayout customDialogParentLayoutTitleparent) {
    this.rootView = rootView;
    this.customAlertButtonNo = customAlertButtonNo;
    this.customAlertButtonYes = customAlertButtonYes;
    this.customAlertCheckboxId = customAlertCheckboxId;
    this.customAlertDialogBtnLayouts = customAlertDialogBtnLayouts;
    this.customAlertDivider = customAlertDivider;
    this.customAlertDivider2 = customAlertDivider2;
    this.customAlertMessage = customAlertMessage;
    this.customAlertTitle = customAlertTitle;
    this.customDialogParentLayout = customDialogParentLayout;
    this.customDialogParentLayoutTitleIcon = customDialogParentLayoutTitleIcon;
    this.customDialogParentLayoutTitleparent = customDialogParentLayoutTitleparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container.
   */
  @NonNull
  public static CustomAlertdialogueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertdialogueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root, not the parent, is what gets bound. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_alertdialogue_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertdialogueLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so when several views are missing only the first in this order
    // is named in the error.
    missingId: {
      id = R.id.custom_alert_button_no;
      AppCompatButton customAlertButtonNo = ViewBindings.findChildViewById(rootView, id);
      if (customAlertButtonNo == null) {
        break missingId;
      }

      id = R.id.custom_alert_button_yes;
      AppCompatButton customAlertButtonYes = ViewBindings.findChildViewById(rootView, id);
      if (customAlertButtonYes == null) {
        break missingId;
      }

      id = R.id.custom_alert_checkbox_id;
      // findChildViewById returns a generic type. If the view under an id has another class, the
      // assignment throws ClassCastException rather than the missing-view error.
      CheckBox customAlertCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (customAlertCheckboxId == null) {
        break missingId;
      }

      id = R.id.custom_alert_dialog_btn_layouts;
      LinearLayout customAlertDialogBtnLayouts = ViewBindings.findChildViewById(rootView, id);
      if (customAlertDialogBtnLayouts == null) {
        break missingId;
      }

      id = R.id.custom_alert_divider;
      View customAlertDivider = ViewBindings.findChildViewById(rootView, id);
      if (customAlertDivider == null) {
        break missingId;
      }

      id = R.id.custom_alert_divider2;
      View customAlertDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (customAlertDivider2 == null) {
        break missingId;
      }

      id = R.id.custom_alert_message;
      TextView customAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (customAlertMessage == null) {
        break missingId;
      }

      id = R.id.custom_alert_title;
      TextView customAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (customAlertTitle == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is cast. A root that is not a LinearLayout throws
      // ClassCastException here, after the earlier lookups have run.
      LinearLayout customDialogParentLayout = (LinearLayout) rootView;

      id = R.id.custom_dialog_parent_layout_titleIcon;
      CircleImageView customDialogParentLayoutTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (customDialogParentLayoutTitleIcon == null) {
        break missingId;
      }

      id = R.id.custom_dialog_parent_layout_titleparent;
      LinearLayout customDialogParentLayoutTitleparent = ViewBindings.findChildViewById(rootView, id);
      if (customDialogParentLayoutTitleparent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed both as rootView and as
      // customDialogParentLayout.
      return new CustomAlertdialogueLayoutBinding((LinearLayout) rootView, customAlertButtonNo,
          customAlertButtonYes, customAlertCheckboxId, customAlertDialogBtnLayouts,
          customAlertDivider, customAlertDivider2, customAlertMessage, customAlertTitle,
          customDialogParentLayout, customDialogParentLayoutTitleIcon,
          customDialogParentLayoutTitleparent);
    }
    // getResourceName yields a name of the form package:id/entry. For example, if
    // custom_alert_title is absent, the message ends in id/custom_alert_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
