/*
 * Wraps fragment_material as three typed views: the ConstraintLayout root, the RecyclerView
 * rv_material and the TextView tv_add. inflate creates the tree unattached and passes its root to
 * bind, which needs both children to exist before it builds an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MaterialBinding implements ViewBinding {
  public final RecyclerView rvMaterial;

  public final TextView tvAdd;

  public final ConstraintLayout root;

  public MaterialBinding(ConstraintLayout root, RecyclerView rvMaterial, TextView tvAdd) {
    this.root = root;
    this.rvMaterial = rvMaterial;
    this.tvAdd = tvAdd;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static MaterialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MaterialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The unattached inflate makes this return the fragment root rather than the parent, so bind
    // searches the right tree; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MaterialBinding bind(View rootView) {
    int id;
    // rv_material is checked before tv_add, so when both are missing the exception names
    // rv_material.
    missingId: {
      id = R.id.rv_material;
      RecyclerView rvMaterial = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMaterial == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Only reached after both lookups succeed, so neither field is null for an instance built
      // here.
      return new MaterialBinding((ConstraintLayout) rootView, rvMaterial, tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
