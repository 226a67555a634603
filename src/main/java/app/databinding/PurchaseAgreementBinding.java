/*
 * Binds the acticity_purchase_agreement layout, whose root is a RelativeLayout, to typed fields:
 * an app bar, a back ImageView, a ScrollView, a LinearLayout and fifteen text views. inflate
 * builds the tree unattached, optionally adds it to a parent, then hands the root to bind. bind
 * looks up nineteen child ids in order and passes them, with the cast root, to the constructor.
 * Once bind returns, each final field holds a found view. A missing id instead ends in a
 * NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanzhan.musicclip.R;

public final class PurchaseAgreementBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView purchaseAgreementTitle;

  /**
   * Declared as the platform ScrollView, so the view under scroll_layout must be a ScrollView or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final TextView subscription1;

  @NonNull
  public final TextView subscription2;

  @NonNull
  public final TextView subscription3;

  @NonNull
  public final TextView subscription4;

  @NonNull
  public final TextView tvActivationCode;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPolicyA;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvVipMode;

  @NonNull
  public final TextView tvWx;

  @NonNull
  public final TextView vipResume;

  /**
   * Parameters follow the field order. Many TextView parameters sit in a row, so swapping two
   * arguments here or in bind still compiles and binds the wrong views.
   */
  public PurchaseAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView back,
      @NonNull LinearLayout linearLayout, @NonNull TextView purchaseAgreementTitle,
      @NonNull ScrollView scrollLayout, @NonNull TextView subscription1,
      @NonNull TextView subscription2, @NonNull TextView subscription3,
      @NonNull TextView subscription4, @NonNull TextView tvActivationCode,
      @NonNull TextView tvEmail, @NonNull TextView tvName1, @NonNull TextView tvName2,
      @NonNull TextView tvPhone, @NonNull TextView tvPolicyA, @NonNull TextView tvQq,
      @NonNull TextView tvVipMode, @NonNull TextView tvWx, @NonNull TextView vipResume) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.linearLayout = linearLayout;
    this.purchaseAgreementTitle = purchaseAgreementTitle;
    this.scrollLayout = scrollLayout;
    this.subscription1 = subscription1;
    this.subscription2 = subscription2;
    this.subscription3 = subscription3;
    this.subscription4 = subscription4;
    this.tvActivationCode = tvActivationCode;
    this.tvEmail = tvEmail;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvPhone = tvPhone;
    this.tvPolicyA = tvPolicyA;
    this.tvQq = tvQq;
    this.tvVipMode = tvVipMode;
    this.tvWx = tvWx;
    this.vipResume = vipResume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the call returns the layout's root, not
    // the parent. When attachToParent is true the root is added afterwards, and a null parent then
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.acticity_purchase_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the view already in the parent.
    return bind(root);
  }

  @NonNull
  public static PurchaseAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss. Example: if tv_phone is absent, the
    // thirteen lookups before it succeed, id ends as R.id.tv_phone, and the break leaves the
    // block, so the constructor is skipped.
    missingId: {
      // The first lookup also catches a root that is not a ViewGroup. findChildViewById then finds
      // nothing, so the error names app_bar.
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.purchase_agreement_title;
      TextView purchaseAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseAgreementTitle == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.subscription1;
      TextView subscription1 = ViewBindings.findChildViewById(rootView, id);
      if (subscription1 == null) {
        break missingId;
      }

      id = R.id.subscription2;
      TextView subscription2 = ViewBindings.findChildViewById(rootView, id);
      if (subscription2 == null) {
        break missingId;
      }

      id = R.id.subscription3;
      TextView subscription3 = ViewBindings.findChildViewById(rootView, id);
      if (subscription3 == null) {
        break missingId;
      }

      id = R.id.subscription4;
      TextView subscription4 = ViewBindings.findChildViewById(rootView, id);
      if (subscription4 == null) {
        break missingId;
      }

      id = R.id.tv_activation_code;
      TextView tvActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationCode == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_policy_a;
      TextView tvPolicyA = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyA == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = ViewBindings.findChildViewById(rootView, id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_vip_mode;
      TextView tvVipMode = ViewBindings.findChildViewById(rootView, id);
      if (tvVipMode == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      TextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      id = R.id.vip_resume;
      TextView vipResume = ViewBindings.findChildViewById(rootView, id);
      if (vipResume == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all nineteen lookups succeed. A root of another
      // ViewGroup class therefore gives ClassCastException rather than the missing-view message.
      return new PurchaseAgreementBinding((RelativeLayout) rootView, appBar, back, linearLayout,
          purchaseAgreementTitle, scrollLayout, subscription1, subscription2, subscription3,
          subscription4, tvActivationCode, tvEmail, tvName1, tvName2, tvPhone, tvPolicyA, tvQq,
          tvVipMode, tvWx, vipResume);
    }
    // The message carries the full resource name from getResourceName. An id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
