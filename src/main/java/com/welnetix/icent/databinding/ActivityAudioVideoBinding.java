/*
 * Gives typed, final references to the views of the activity_audio_video layout, so callers avoid
 * repeated id lookups. inflate builds the tree from that layout and hands its root to bind. bind
 * looks up each required child by id, throws on the first one absent, and otherwise passes every
 * view found to the private constructor. The root must be a RelativeLayout. It is held twice: as
 * the private rootView returned by getRoot and as the public parentView. References are set once,
 * so the binding reflects the tree as it was when bound.
 */
package com.welnetix.icent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welnetix.icent.AlphabeticalProfilePicture;
import com.welnetix.icent.R;

import chat.view.CircleImageView;

public final class ActivityAudioVideoBinding implements ViewBinding {
  /**
   * Root of the bound tree and the same object as parentView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton acceptCallIcon;

  @NonNull
  public final LinearLayout acceptCallIconLayout;

  @NonNull
  public final TextView acceptCallText;

  @NonNull
  public final ImageView alertCloseId;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView alertLabelId;

  @NonNull
  public final LinearLayout alertLabelLayout;

  @NonNull
  public final LinearLayout alertMainLayout;

  @NonNull
  public final TextView alertPrivacyPolicyId;

  /**
   * Typed as the app's AlphabeticalProfilePicture, so callers can use setLetter and
   * setGradientColors on it without casting.
   */
  @NonNull
  public final AlphabeticalProfilePicture alphabeticalProfilePictureId;

  @NonNull
  public final ImageView audioModeIcon;

  @NonNull
  public final AppBarLayout callAppbar;

  /**
   * callTimer and callTimerToolbar are separate Chronometer instances with their own base and
   * running state. Both must be set if both are to show the same elapsed time.
   */
  @NonNull
  public final Chronometer callTimer;

  @NonNull
  public final Chronometer callTimerToolbar;

  @NonNull
  public final FloatingActionButton declineCallIcon;

  @NonNull
  public final LinearLayout declineCallIconLayout;

  @NonNull
  public final TextView declineCallText;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final FloatingActionButton endCallId;

  @NonNull
  public final LinearLayout incomingCallLayout;

  @NonNull
  public final ImageView incomingVoiceMute;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final ImageView outgoingCameraMute;

  @NonNull
  public final ImageView outgoingCameraSwap;

  @NonNull
  public final ImageView outgoingVoiceMute;

  /**
   * Not found by id. bind casts the root itself to RelativeLayout and stores it here.
   */
  @NonNull
  public final RelativeLayout parentView;

  /**
   * publisherContainer and subscriberContainer are only located by bind. Whatever they hold is
   * added by callers.
   */
  @NonNull
  public final FrameLayout publisherContainer;

  @NonNull
  public final RelativeLayout streamLayout;

  @NonNull
  public final FrameLayout subscriberContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userCallingStatusId;

  @NonNull
  public final TextView userNameId;

  /**
   * A CircleImageView from the chat.view package, not a platform widget.
   */
  @NonNull
  public final CircleImageView userProfilePictureId;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. The
   * argument order must match the call in bind exactly. Many parameters share a type, so a swapped
   * pair would still compile and bind the wrong view.
   */
  private ActivityAudioVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton acceptCallIcon, @NonNull LinearLayout acceptCallIconLayout,
      @NonNull TextView acceptCallText, @NonNull ImageView alertCloseId,
      @NonNull ImageView alertImage, @NonNull TextView alertLabelId,
      @NonNull LinearLayout alertLabelLayout, @NonNull LinearLayout alertMainLayout,
      @NonNull TextView alertPrivacyPolicyId,
      @NonNull AlphabeticalProfilePicture alphabeticalProfilePictureId,
      @NonNull ImageView audioModeIcon, @NonNull AppBarLayout callAppbar,
      @NonNull Chronometer callTimer, @NonNull Chronometer callTimerToolbar,
      @NonNull FloatingActionButton declineCallIcon,
      @NonNull LinearLayout declineCallIconLayout, @NonNull TextView declineCallText,
      @NonNull LinearLayout detailLayout, @NonNull FloatingActionButton endCallId,
      @NonNull LinearLayout incomingCallLayout, @NonNull ImageView incomingVoiceMute,
      @NonNull LinearLayout optionsLayout, @NonNull ImageView outgoingCameraMute,
      @NonNull ImageView outgoingCameraSwap, @NonNull ImageView outgoingVoiceMute,
      @NonNull RelativeLayout parentView, @NonNull FrameLayout publisherContainer,
      @NonNull RelativeLayout streamLayout, @NonNull FrameLayout subscriberContainer,
      @NonNull Toolbar toolbar, @NonNull TextView userCallingStatusId, @NonNull TextView userNameId,
      @NonNull CircleImageView userProfilePictureId) {
    this.rootView = rootView;
    this.acceptCallIcon = acceptCallIcon;
    this.acceptCallIconLayout = acceptCallIconLayout;
    this.acceptCallText = acceptCallText;
    this.alertCloseId = alertCloseId;
    this.alertImage = alertImage;
    this.alertLabelId = alertLabelId;
    this.alertLabelLayout = alertLabelLayout;
    this.alertMainLayout = alertMainLayout;
    this.alertPrivacyPolicyId = alertPrivacyPolicyId;
    this.alphabeticalProfilePictureId = alphabeticalProfilePictureId;
    this.audioModeIcon = audioModeIcon;
    this.callAppbar = callAppbar;
    this.callTimer = callTimer;
    this.callTimerToolbar = callTimerToolbar;
    this.declineCallIcon = declineCallIcon;
    this.declineCallIconLayout = declineCallIconLayout;
    this.declineCallText = declineCallText;
    this.detailLayout = detailLayout;
    this.endCallId = endCallId;
    this.incomingCallLayout = incomingCallLayout;
    this.incomingVoiceMute = incomingVoiceMute;
    this.optionsLayout = optionsLayout;
    this.outgoingCameraMute = outgoingCameraMute;
    this.outgoingCameraSwap = outgoingCameraSwap;
    this.outgoingVoiceMute = outgoingVoiceMute;
    this.parentView = parentView;
    this.publisherContainer = publisherContainer;
    this.streamLayout = streamLayout;
    this.subscriberContainer = subscriberContainer;
    this.toolbar = toolbar;
    this.userCallingStatusId = userCallingStatusId;
    this.userNameId = userNameId;
    this.userProfilePictureId = userProfilePictureId;
  }

  /**
   * Returns the narrower RelativeLayout type, so callers can use RelativeLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityAudioVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the root manually afterwards. This way the inflater
    // returns the layout's own root rather than the parent, while the parent still supplies layout
    // params. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_audio_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attachment, so a missing view is reported only after the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, not only one from inflate. However,
   * rootView itself must be a RelativeLayout, or a later cast throws ClassCastException.
   */
  @NonNull
  public static ActivityAudioVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every found view is in scope only inside this block, so the constructor call has to sit at
    // its end. Any break skips it and lands on the error code.
    missingId: {
      id = R.id.accept_call_icon;
      // Lookups run in alphabetical field order. When several views are missing, the message names
      // the first one in this order.
      FloatingActionButton acceptCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (acceptCallIcon == null) {
        break missingId;
      }

      id = R.id.accept_call_icon_layout;
      LinearLayout acceptCallIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptCallIconLayout == null) {
        break missingId;
      }

      id = R.id.accept_call_text;
      TextView acceptCallText = ViewBindings.findChildViewById(rootView, id);
      if (acceptCallText == null) {
        break missingId;
      }

      id = R.id.alert_close_id;
      ImageView alertCloseId = ViewBindings.findChildViewById(rootView, id);
      if (alertCloseId == null) {
        break missingId;
      }

      id = R.id.alert_image;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alert_label_id;
      TextView alertLabelId = ViewBindings.findChildViewById(rootView, id);
      if (alertLabelId == null) {
        break missingId;
      }

      id = R.id.alert_label_layout;
      LinearLayout alertLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLabelLayout == null) {
        break missingId;
      }

      id = R.id.alert_main_layout;
      LinearLayout alertMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertMainLayout == null) {
        break missingId;
      }

      id = R.id.alert_privacy_policy_id;
      TextView alertPrivacyPolicyId = ViewBindings.findChildViewById(rootView, id);
      if (alertPrivacyPolicyId == null) {
        break missingId;
      }

      id = R.id.alphabetical_profile_picture_id;
      // findChildViewById returns a generic type, so if the view under this id has another class,
      // the assignment throws ClassCastException instead of the missing-view error. The same holds
      // for every lookup here.
      AlphabeticalProfilePicture alphabeticalProfilePictureId = ViewBindings.findChildViewById(rootView, id);
      if (alphabeticalProfilePictureId == null) {
        break missingId;
      }

      id = R.id.audio_mode_icon;
      ImageView audioModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioModeIcon == null) {
        break missingId;
      }

      id = R.id.call_appbar;
      AppBarLayout callAppbar = ViewBindings.findChildViewById(rootView, id);
      if (callAppbar == null) {
        break missingId;
      }

      id = R.id.call_timer;
      Chronometer callTimer = ViewBindings.findChildViewById(rootView, id);
      if (callTimer == null) {
        break missingId;
      }

      id = R.id.call_timer_toolbar;
      Chronometer callTimerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (callTimerToolbar == null) {
        break missingId;
      }

      id = R.id.decline_call_icon;
      FloatingActionButton declineCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (declineCallIcon == null) {
        break missingId;
      }

      id = R.id.decline_call_icon_layout;
      LinearLayout declineCallIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (declineCallIconLayout == null) {
        break missingId;
      }

      id = R.id.decline_call_text;
      TextView declineCallText = ViewBindings.findChildViewById(rootView, id);
      if (declineCallText == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.end_call_id;
      FloatingActionButton endCallId = ViewBindings.findChildViewById(rootView, id);
      if (endCallId == null) {
        break missingId;
      }

      id = R.id.incoming_call_layout;
      LinearLayout incomingCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallLayout == null) {
        break missingId;
      }

      id = R.id.incoming_voice_mute;
      ImageView incomingVoiceMute = ViewBindings.findChildViewById(rootView, id);
      if (incomingVoiceMute == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.outgoing_camera_mute;
      ImageView outgoingCameraMute = ViewBindings.findChildViewById(rootView, id);
      if (outgoingCameraMute == null) {
        break missingId;
      }

      id = R.id.outgoing_camera_swap;
      ImageView outgoingCameraSwap = ViewBindings.findChildViewById(rootView, id);
      if (outgoingCameraSwap == null) {
        break missingId;
      }

      id = R.id.outgoing_voice_mute;
      ImageView outgoingVoiceMute = ViewBindings.findChildViewById(rootView, id);
      if (outgoingVoiceMute == null) {
        break missingId;
      }

      // The root is cast in the middle of the sequence. With a root that is not a RelativeLayout,
      // the lookups above still run, and the failure is a ClassCastException rather than the
      // missing-view message.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.publisher_container;
      FrameLayout publisherContainer = ViewBindings.findChildViewById(rootView, id);
      if (publisherContainer == null) {
        break missingId;
      }

      id = R.id.stream_layout;
      RelativeLayout streamLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamLayout == null) {
        break missingId;
      }

      id = R.id.subscriber_container;
      FrameLayout subscriberContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_calling_status_id;
      TextView userCallingStatusId = ViewBindings.findChildViewById(rootView, id);
      if (userCallingStatusId == null) {
        break missingId;
      }

      id = R.id.user_name_id;
      TextView userNameId = ViewBindings.findChildViewById(rootView, id);
      if (userNameId == null) {
        break missingId;
      }

      id = R.id.user_profile_picture_id;
      CircleImageView userProfilePictureId = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePictureId == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed both as rootView and as
      // parentView.
      return new ActivityAudioVideoBinding((RelativeLayout) rootView, acceptCallIcon,
          acceptCallIconLayout, acceptCallText, alertCloseId, alertImage, alertLabelId,
          alertLabelLayout, alertMainLayout, alertPrivacyPolicyId, alphabeticalProfilePictureId,
          audioModeIcon, callAppbar, callTimer, callTimerToolbar, declineCallIcon,
          declineCallIconLayout, declineCallText, detailLayout, endCallId, incomingCallLayout,
          incomingVoiceMute, optionsLayout, outgoingCameraMute, outgoingCameraSwap,
          outgoingVoiceMute, parentView, publisherContainer, streamLayout, subscriberContainer,
          toolbar, userCallingStatusId, userNameId, userProfilePictureId);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/toolbar if the toolbar is absent. An id unknown to rootView's resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding: either every field is set or this exception
    // is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
