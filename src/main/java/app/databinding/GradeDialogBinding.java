/*
 * Gives typed access to the views of grade_dialog_layout: a RelativeLayout root, two ImageViews
 * and four TextViews. inflate builds the tree without attaching it, adds it to the parent only
 * when asked, then hands the root to bind. bind can also wrap a tree inflated elsewhere, and
 * either returns an instance with every view found or throws. All fields are final, so one
 * instance stays tied to the single tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GradeDialogBinding implements ViewBinding {
  public final TextView btnReview;

  public final ImageView ivCloseDialog;

  public final ImageView ivStart;

  public final TextView tvContact;

  public final TextView tvDialogTitle;

  public final TextView tvLater;

  public final RelativeLayout root;

  public GradeDialogBinding(RelativeLayout root, TextView btnReview, ImageView ivCloseDialog,
      ImageView ivStart, TextView tvContact, TextView tvDialogTitle, TextView tvLater) {
    this.root = root;
    this.btnReview = btnReview;
    this.ivCloseDialog = ivCloseDialog;
    this.ivStart = ivStart;
    this.tvContact = tvContact;
    this.tvDialogTitle = tvDialogTitle;
    this.tvLater = tvLater;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static GradeDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GradeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; the true/false choice is
    // applied by the addView call that follows.
    View root = inflater.inflate(R.layout.grade_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GradeDialogBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // not found. If tv_contact and tv_later are both absent, the message names tv_contact, because
    // the search stops there and never reaches tv_later.
    missingId: {
      id = R.id.btn_review;
      TextView btnReview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_later;
      TextView tvLater = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new GradeDialogBinding((RelativeLayout) rootView, btnReview, ivCloseDialog, ivStart, tvContact, tvDialogTitle, tvLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
