/*
 * Binds the activity_feedback layout, whose root is a LinearLayout, to typed fields for its
 * Toolbar, Spinner, EditText, submit Button and text views. inflate creates the tree without
 * attaching it and optionally adds it to a parent. bind then looks up eleven child ids in order
 * and builds the binding. The root is not searched for by id: bind casts the view it was given and
 * stores it in both rootView and rootLayout. A missing child id ends in a NullPointerException
 * naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanzhan.musicclip.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout llEmail;

  // The root layout again, exposed under its own field.
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llSpinner;

  /**
   * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar, so the layout
   * element must be that class or the cast in the lookup fails.
   */
  @NonNull
  public final Toolbar loginBack;

  @NonNull
  public final RelativeLayout rlEditText;

  @NonNull
  public final Spinner spFeedback;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvCurrentLength;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLearnMore;

  /**
   * rootView and rootLayout are separate parameters, and bind passes the same LinearLayout for
   * both. The two fields therefore refer to one view whenever the binding is built through bind.
   */
  public FeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText etContent, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout llSpinner,
      @NonNull Toolbar loginBack, @NonNull RelativeLayout rlEditText,
      @NonNull Spinner spFeedback, @NonNull TextView tvContentTitle,
      @NonNull TextView tvCurrentLength, @NonNull TextView tvEmail,
      @NonNull TextView tvLearnMore) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etContent = etContent;
    this.llEmail = llEmail;
    this.rootLayout = rootLayout;
    this.llSpinner = llSpinner;
    this.loginBack = loginBack;
    this.rlEditText = rlEditText;
    this.spFeedback = spFeedback;
    this.tvContentTitle = tvContentTitle;
    this.tvCurrentLength = tvCurrentLength;
    this.tvEmail = tvEmail;
    this.tvLearnMore = tvLearnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params
    // from the parent while still returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      // The root is taken by cast, not by findChildViewById, which only searches below the root
      // and would never find it. The cast comes after three lookups. A non-LinearLayout root with
      // bt_submit, et_content and ll_email present throws ClassCastException here, while one
      // missing bt_submit still throws the missing-view error first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ll_spinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.login_back;
      Toolbar loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.rl_editText;
      RelativeLayout rlEditText = ViewBindings.findChildViewById(rootView, id);
      if (rlEditText == null) {
        break missingId;
      }

      id = R.id.sp_feedback;
      Spinner spFeedback = ViewBindings.findChildViewById(rootView, id);
      if (spFeedback == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_currentLength;
      TextView tvCurrentLength = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLength == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_learnMore;
      TextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      return new FeedbackBinding(rootLayout, btSubmit, etContent, llEmail, rootLayout,
          llSpinner, loginBack, rlEditText, spFeedback, tvContentTitle, tvCurrentLength, tvEmail,
          tvLearnMore);
    }
    // id still holds the failed lookup. The root itself can never be the missing view, since it is
    // never looked up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
