/*
 * Binds activity_vip to fifteen typed views under a RelativeLayout root: two ImageViews, one
 * CheckBox, three LinearLayouts, eight TextViews and a RecyclerView. inflate builds the tree
 * unattached, optionally adds it to the given parent, and always finishes by passing the root to
 * bind. bind looks each view up by ID in a fixed order and returns an instance only when all
 * fifteen are present; otherwise it throws naming the first one missing. Callers then reach every
 * view through the final public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VipBinding implements ViewBinding {
  public final ImageView btnClose;

  /**
   * The cast in bind requires the view at ID checkBox to be a CheckBox or a subclass of it; a
   * plain view there throws ClassCastException, not the missing-view error.
   */
  public final CheckBox checkBox;

  public final ImageView ivUpgradeEn;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearSub;

  public final LinearLayout llTopbg;

  public final TextView textSubscribe;

  public final TextView tv1;

  public final TextView tv2;

  public final TextView tv3;

  /**
   * Looked up by the ID tv4, without the underscore used for tv_1 to tv_3; a layout rename on
   * either side makes bind throw for this view.
   */
  public final TextView tv4;

  public final TextView tvBuy;

  public final TextView tvMemServiceDesc;

  public final TextView tvRestoreVip;

  public final RecyclerView vipItemRecycler;

  public final RelativeLayout root;

  public VipBinding(RelativeLayout root, ImageView btnClose, CheckBox checkBox,
      ImageView ivUpgradeEn, LinearLayout linearLayout2, LinearLayout linearSub,
      LinearLayout llTopbg, TextView textSubscribe, TextView tv1, TextView tv2, TextView tv3,
      TextView tv4, TextView tvBuy, TextView tvMemServiceDesc, TextView tvRestoreVip,
      RecyclerView vipItemRecycler) {
    this.root = root;
    this.btnClose = btnClose;
    this.checkBox = checkBox;
    this.ivUpgradeEn = ivUpgradeEn;
    this.linearLayout2 = linearLayout2;
    this.linearSub = linearSub;
    this.llTopbg = llTopbg;
    this.textSubscribe = textSubscribe;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvBuy = tvBuy;
    this.tvMemServiceDesc = tvMemServiceDesc;
    this.tvRestoreVip = tvRestoreVip;
    this.vipItemRecycler = vipItemRecycler;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static VipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The unattached inflate returns activity_vip's own root, which the RelativeLayout cast in
    // bind depends on. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VipBinding bind(View rootView) {
    int id;
    // Each step writes its ID to id before searching, so the exception always names the first view
    // that was not found. Example: if linearSub and tv_buy are both absent, btnClose, checkBox,
    // ivUpgradeEn and linearLayout2 are found first. The linearSub lookup then returns null and
    // the break fires with id set to linearSub's ID. tv_buy is never searched, so the message
    // names linearSub only.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_en;
      ImageView ivUpgradeEn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeEn == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearSub;
      LinearLayout linearSub = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearSub == null) {
        break missingId;
      }

      id = R.id.ll_topbg;
      LinearLayout llTopbg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTopbg == null) {
        break missingId;
      }

      id = R.id.textSubscribe;
      TextView textSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_memServiceDesc;
      TextView tvMemServiceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMemServiceDesc == null) {
        break missingId;
      }

      id = R.id.tv_restore_vip;
      TextView tvRestoreVip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreVip == null) {
        break missingId;
      }

      id = R.id.vip_item_recycler;
      RecyclerView vipItemRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vipItemRecycler == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. The eight TextViews and the three
      // LinearLayouts each share a type, so two swapped arguments would compile and silently bind
      // fields to the wrong views.
      return new VipBinding((RelativeLayout) rootView, btnClose, checkBox, ivUpgradeEn, linearLayout2, linearSub, llTopbg, textSubscribe, tv1, tv2, tv3, tv4, tvBuy, tvMemServiceDesc, tvRestoreVip, vipItemRecycler);
    }
    // Reached only through a break, so id is the ID whose lookup returned null; getResourceName
    // gives the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
