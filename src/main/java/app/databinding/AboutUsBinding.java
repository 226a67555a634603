/*
 * Binds the activity_about_us layout to typed fields. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind finds five
 * required child views by id and hands them, with the root cast to ConstraintLayout, to the
 * constructor. A layout lacking any of the five ids ends in a NullPointerException naming the
 * first one not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanzhan.musicclip.R;

public final class AboutUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView appHead;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  public AboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appHead,
      @NonNull ImageView ivBack, @NonNull TextView tvAppName, @NonNull TextView tvTitle,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.appHead = appHead;
    this.ivBack = ivBack;
    this.tvAppName = tvAppName;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, so the inflater can build layout
    // params from it. Attaching happens below only when asked, and attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the constructor and falls through to the throw,
    // with id still holding the lookup that failed. findChildViewById searches only below the
    // root, so a root that is not a ViewGroup fails on the first id, APPHead.
    missingId: {
      id = R.id.APPHead;
      ImageView appHead = ViewBindings.findChildViewById(rootView, id);
      if (appHead == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new AboutUsBinding((ConstraintLayout) rootView, appHead, ivBack, tvAppName, tvTitle,
          tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
