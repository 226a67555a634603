package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanzhan.musicclip.R;

/**
 * Holds the views of the app's settings layout (activity_app_setting). bind either fills every
 * field or throws.
 */
public final class SettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAboutUs;

  @NonNull
  public final ConstraintLayout clAccountSettings;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final ConstraintLayout clSubscription;

  @NonNull
  public final ConstraintLayout clUser;

  @NonNull
  public final FrameLayout flInsertContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVip1;

  @NonNull
  public final TextView tvVip2;

  public SettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAboutUs,
      @NonNull ConstraintLayout clAccountSettings,
      @NonNull ConstraintLayout clFeedback,
      @NonNull ConstraintLayout clLogin,
      @NonNull ConstraintLayout clPrivacy,
      @NonNull ConstraintLayout clSubscription,
      @NonNull ConstraintLayout clUser,
      @NonNull FrameLayout flInsertContent,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivHead,
      @NonNull TextView tvOpenVip,
      @NonNull TextView tvUserId,
      @NonNull TextView tvUserName,
      @NonNull TextView tvVip1,
      @NonNull TextView tvVip2) {
    this.rootView = rootView;
    this.clAboutUs = clAboutUs;
    this.clAccountSettings = clAccountSettings;
    this.clFeedback = clFeedback;
    this.clLogin = clLogin;
    this.clPrivacy = clPrivacy;
    this.clSubscription = clSubscription;
    this.clUser = clUser;
    this.flInsertContent = flInsertContent;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvOpenVip = tvOpenVip;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.tvVip1 = tvVip1;
    this.tvVip2 = tvVip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_aboutus;
      ConstraintLayout clAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (clAboutUs == null) {
        break missingId;
      }

      id = R.id.cl_account_settings;
      ConstraintLayout clAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (clAccountSettings == null) {
        break missingId;
      }

      id = R.id.cl_feedback;
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.cl_login;
      ConstraintLayout clLogin = ViewBindings.findChildViewById(rootView, id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.cl_privacy;
      ConstraintLayout clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.cl_subscription;
      ConstraintLayout clSubscription = ViewBindings.findChildViewById(rootView, id);
      if (clSubscription == null) {
        break missingId;
      }

      id = R.id.cl_user;
      ConstraintLayout clUser = ViewBindings.findChildViewById(rootView, id);
      if (clUser == null) {
        break missingId;
      }

      id = R.id.fl_insert_content;
      FrameLayout flInsertContent = ViewBindings.findChildViewById(rootView, id);
      if (flInsertContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_vip1;
      TextView tvVip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVip1 == null) {
        break missingId;
      }

      id = R.id.tv_vip2;
      TextView tvVip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVip2 == null) {
        break missingId;
      }

      return new SettingBinding((LinearLayout) rootView, clAboutUs, clAccountSettings, clFeedback, clLogin, clPrivacy, clSubscription, clUser, flInsertContent, ivBack, ivHead, tvOpenVip, tvUserId, tvUserName, tvVip1, tvVip2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
