/*
 * Exposes the viewpage_drafts layout as typed fields: its LinearLayout root and the RecyclerView
 * found under the ID recyclerview_drafts. Callers get an instance either from inflate, which
 * builds the tree and passes its root on, or by calling bind on a tree inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DraftsBinding implements ViewBinding {
  public final RecyclerView rvDrafts;

  public final LinearLayout root;

  public DraftsBinding(LinearLayout root, RecyclerView rvDrafts) {
    this.root = root;
    this.rvDrafts = rvDrafts;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DraftsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DraftsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which is the view bind must receive;
    // attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.viewpage_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DraftsBinding bind(View rootView) {
    int id;
    // A null lookup breaks out before the constructor runs, with id still holding the missing ID
    // for the message.
    missingId: {
      id = R.id.recyclerview_drafts;
      RecyclerView rvDrafts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDrafts == null) {
        break missingId;
      }

      return new DraftsBinding((LinearLayout) rootView, rvDrafts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
