/*
 * Maps update_dialog_layout_oss onto thirteen typed views under a ConstraintLayout root: one
 * ScrollView and twelve TextViews. inflate produces the tree without attaching it, attaches it
 * only on request, and gives its root to bind. bind walks the IDs in a fixed order and either
 * returns a fully populated instance or throws. Because every field is final and set through the
 * constructor, an instance from bind never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateDialogBinding implements ViewBinding {
  /**
   * Bound through the ID named NestedScrollView, but the cast in bind needs the view there to be a
   * ScrollView or a subclass of it; any other type throws ClassCastException.
   */
  public final ScrollView nestedScrollView;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textview13;

  public final TextView textview14;

  public final TextView tvAppName;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvDetail;

  public final TextView tvSize;

  public final TextView tvVersion;

  public final ConstraintLayout root;

  public UpdateDialogBinding(ConstraintLayout root, ScrollView nestedScrollView,
      TextView textView3, TextView textView4, TextView textView5, TextView textView6,
      TextView textview13, TextView textview14, TextView tvAppName, TextView tvCancel,
      TextView tvConfirm, TextView tvDetail, TextView tvSize, TextView tvVersion) {
    this.root = root;
    this.nestedScrollView = nestedScrollView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textview13 = textview13;
    this.textview14 = textview14;
    this.tvAppName = tvAppName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDetail = tvDetail;
    this.tvSize = tvSize;
    this.tvVersion = tvVersion;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static UpdateDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UpdateDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater must not attach the tree itself, since its return value would then be the
    // parent and bind would search the wrong root.
    View root = inflater.inflate(R.layout.update_dialog_layout_oss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpdateDialogBinding bind(View rootView) {
    int id;
    // id is updated before every lookup, and the first null breaks out with that ID. Example: if
    // textView5 is absent, the ScrollView, textView3 and textView4 are found, then id is set to
    // textView5's ID and the lookup returns null. The break skips the remaining nine lookups, and
    // the code after the block reports textView5.
    missingId: {
      id = R.id.NestedScrollView;
      ScrollView nestedScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textview13;
      TextView textview13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textview13 == null) {
        break missingId;
      }

      id = R.id.textview14;
      TextView textview14 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textview14 == null) {
        break missingId;
      }

      id = R.id.tv_appName;
      TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The twelve TextViews
      // share one type, so swapping two of them would still compile but would bind each field to
      // the wrong view.
      return new UpdateDialogBinding((ConstraintLayout) rootView, nestedScrollView, textView3, textView4, textView5, textView6, textview13, textview14, tvAppName, tvCancel, tvConfirm, tvDetail, tvSize, tvVersion);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows an entry such as id/textView5 rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
