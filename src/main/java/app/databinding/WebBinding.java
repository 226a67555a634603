/*
 * Exposes activity_web as typed views: a ConstraintLayout root holding the ImageView iv_back, the
 * TextView tv_title and a WebView. inflate creates the tree unattached, adds it to the parent only
 * when asked, and passes the root to bind, which throws unless all three views are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebBinding implements ViewBinding {
  public final ImageView ivBack;

  public final TextView tvTitle;

  /**
   * Filled from the resource ID web in bind, not from an ID matching the field name.
   */
  public final WebView webView;

  public final ConstraintLayout root;

  public WebBinding(ConstraintLayout root, ImageView ivBack, TextView tvTitle, WebView webView) {
    this.root = root;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static WebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root that bind casts to
    // ConstraintLayout; a null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebBinding bind(View rootView) {
    int id;
    // The lookups run iv_back, tv_title, web in that order, and each one stores its ID before
    // searching. If tv_title and web are both missing, the message names tv_title, the first one
    // reached.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebBinding((ConstraintLayout) rootView, ivBack, tvTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
