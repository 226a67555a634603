/*
 * Binds the activity_edit layout to one typed field per view, including the custom
 * AudioSpectrumViewGroup, CustomScrollView and SelTextView classes. inflate creates the view tree
 * without attaching it, optionally adds it to a parent, and hands the root to bind. bind resolves
 * 29 child views in a fixed order and builds the binding through the constructor. The root must be
 * a ConstraintLayout, and every field is final, so a binding stays tied to the tree it was made
 * from. Any absent id stops the lookup with a NullPointerException naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.musicclip.view.AudioSpectrumViewGroup;
import com.example.musicclip.view.CustomScrollView;
import com.ralsato.common_ui.selection.SelTextView;
import com.quanzhan.musicclip.R;

public final class EditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Within this class the field's name equals its type's simple name. In an ambiguous expression
   * such as AudioSpectrumViewGroup.member, the name resolves to this field rather than the class,
   * so qualify the type with its package when a static member is meant.
   */
  @NonNull
  public final AudioSpectrumViewGroup AudioSpectrumViewGroup;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBigger;

  @NonNull
  public final ImageView ivDataback;

  @NonNull
  public final ImageView ivDatago;

  @NonNull
  public final ImageView ivMin;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Like tool, this is a ConstraintLayout found below the root, not the root itself.
   * findChildViewById never returns the view it is called on.
   */
  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final LinearLayout morefunction;

  @NonNull
  public final RecyclerView rvAtlas;

  @NonNull
  public final SeekBar sbFade;

  @NonNull
  public final SeekBar sbVol;

  @NonNull
  public final LinearLayout setfade;

  @NonNull
  public final LinearLayout setvol;

  @NonNull
  public final SelTextView stvDanchu;

  @NonNull
  public final SelTextView stvDanru;

  @NonNull
  public final SelTextView stvFenge;

  @NonNull
  public final SelTextView stvFuzhi;

  @NonNull
  public final SelTextView stvJianbian;

  @NonNull
  public final SelTextView stvShanchu;

  @NonNull
  public final SelTextView stvYinliang;

  @NonNull
  public final CustomScrollView svAtlas;

  @NonNull
  public final ConstraintLayout tool;

  @NonNull
  public final TextView tvAct014;

  @NonNull
  public final TextView tvAct015;

  public EditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioSpectrumViewGroup AudioSpectrumViewGroup, @NonNull TextView btnAdd,
      @NonNull ImageView delete, @NonNull ImageView ivBack, @NonNull ImageView ivBigger,
      @NonNull ImageView ivDataback, @NonNull ImageView ivDatago, @NonNull ImageView ivMin,
      @NonNull ImageView ivPlay, @NonNull ImageView ivSave, @NonNull ImageView ivSetting,
      @NonNull ConstraintLayout loading, @NonNull LinearLayout morefunction,
      @NonNull RecyclerView rvAtlas, @NonNull SeekBar sbFade, @NonNull SeekBar sbVol,
      @NonNull LinearLayout setfade, @NonNull LinearLayout setvol,
      @NonNull SelTextView stvDanchu, @NonNull SelTextView stvDanru, @NonNull SelTextView stvFenge,
      @NonNull SelTextView stvFuzhi, @NonNull SelTextView stvJianbian,
      @NonNull SelTextView stvShanchu, @NonNull SelTextView stvYinliang,
      @NonNull CustomScrollView svAtlas, @NonNull ConstraintLayout tool,
      @NonNull TextView tvAct014, @NonNull TextView tvAct015) {
    this.rootView = rootView;
    this.AudioSpectrumViewGroup = AudioSpectrumViewGroup;
    this.btnAdd = btnAdd;
    this.delete = delete;
    this.ivBack = ivBack;
    this.ivBigger = ivBigger;
    this.ivDataback = ivDataback;
    this.ivDatago = ivDatago;
    this.ivMin = ivMin;
    this.ivPlay = ivPlay;
    this.ivSave = ivSave;
    this.ivSetting = ivSetting;
    this.loading = loading;
    this.morefunction = morefunction;
    this.rvAtlas = rvAtlas;
    this.sbFade = sbFade;
    this.sbVol = sbVol;
    this.setfade = setfade;
    this.setvol = setvol;
    this.stvDanchu = stvDanchu;
    this.stvDanru = stvDanru;
    this.stvFenge = stvFenge;
    this.stvFuzhi = stvFuzhi;
    this.stvJianbian = stvJianbian;
    this.stvShanchu = stvShanchu;
    this.stvYinliang = stvYinliang;
    this.svAtlas = svAtlas;
    this.tool = tool;
    this.tvAct014 = tvAct014;
    this.tvAct015 = tvAct015;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
    // cast.
    return rootView;
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The root's layout attributes then
    // have no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root itself rather
    // than the parent, and that root is what bind expects. Attaching afterwards with addView gives
    // the same tree when attachToParent is true, but a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs bind whether or not the view was attached, so a layout missing a required id throws
    // after it may already have been added to the parent.
    return bind(root);
  }

  /**
   * Looks up 29 views in a fixed order and throws on the first one that is absent; the views after
   * it are not checked. Each lookup casts to the declared type, so an id on a view of a different
   * class throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static EditActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed check breaks out to the code after the block, and on success the return inside
    // the block means that code never runs. Example: if rv_atlas is absent, the 13 lookups before
    // it succeed, id holds R.id.rv_atlas, and the message names that resource.
    missingId: {
      // This is the first lookup. A root that is not a ViewGroup, where findChildViewById finds
      // nothing, is therefore reported as missing AudioSpectrumViewGroup.
      id = R.id.AudioSpectrumViewGroup;
      AudioSpectrumViewGroup AudioSpectrumViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (AudioSpectrumViewGroup == null) {
        break missingId;
      }

      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bigger;
      ImageView ivBigger = ViewBindings.findChildViewById(rootView, id);
      if (ivBigger == null) {
        break missingId;
      }

      id = R.id.iv_databack;
      ImageView ivDataback = ViewBindings.findChildViewById(rootView, id);
      if (ivDataback == null) {
        break missingId;
      }

      id = R.id.iv_datago;
      ImageView ivDatago = ViewBindings.findChildViewById(rootView, id);
      if (ivDatago == null) {
        break missingId;
      }

      id = R.id.iv_min;
      ImageView ivMin = ViewBindings.findChildViewById(rootView, id);
      if (ivMin == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.morefunction;
      LinearLayout morefunction = ViewBindings.findChildViewById(rootView, id);
      if (morefunction == null) {
        break missingId;
      }

      id = R.id.rv_atlas;
      RecyclerView rvAtlas = ViewBindings.findChildViewById(rootView, id);
      if (rvAtlas == null) {
        break missingId;
      }

      id = R.id.sb_fade;
      SeekBar sbFade = ViewBindings.findChildViewById(rootView, id);
      if (sbFade == null) {
        break missingId;
      }

      id = R.id.sb_vol;
      SeekBar sbVol = ViewBindings.findChildViewById(rootView, id);
      if (sbVol == null) {
        break missingId;
      }

      id = R.id.setfade;
      LinearLayout setfade = ViewBindings.findChildViewById(rootView, id);
      if (setfade == null) {
        break missingId;
      }

      id = R.id.setvol;
      LinearLayout setvol = ViewBindings.findChildViewById(rootView, id);
      if (setvol == null) {
        break missingId;
      }

      // The seven SelTextView lookups run back to back, and each needs the view under its id to be
      // a SelTextView or a subclass.
      id = R.id.stv_danchu;
      SelTextView stvDanchu = ViewBindings.findChildViewById(rootView, id);
      if (stvDanchu == null) {
        break missingId;
      }

      id = R.id.stv_danru;
      SelTextView stvDanru = ViewBindings.findChildViewById(rootView, id);
      if (stvDanru == null) {
        break missingId;
      }

      id = R.id.stv_fenge;
      SelTextView stvFenge = ViewBindings.findChildViewById(rootView, id);
      if (stvFenge == null) {
        break missingId;
      }

      id = R.id.stv_fuzhi;
      SelTextView stvFuzhi = ViewBindings.findChildViewById(rootView, id);
      if (stvFuzhi == null) {
        break missingId;
      }

      id = R.id.stv_jianbian;
      SelTextView stvJianbian = ViewBindings.findChildViewById(rootView, id);
      if (stvJianbian == null) {
        break missingId;
      }

      id = R.id.stv_shanchu;
      SelTextView stvShanchu = ViewBindings.findChildViewById(rootView, id);
      if (stvShanchu == null) {
        break missingId;
      }

      id = R.id.stv_yinliang;
      SelTextView stvYinliang = ViewBindings.findChildViewById(rootView, id);
      if (stvYinliang == null) {
        break missingId;
      }

      id = R.id.sv_atlas;
      CustomScrollView svAtlas = ViewBindings.findChildViewById(rootView, id);
      if (svAtlas == null) {
        break missingId;
      }

      id = R.id.tool;
      ConstraintLayout tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tv_act014;
      TextView tvAct014 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct014 == null) {
        break missingId;
      }

      id = R.id.tv_act015;
      TextView tvAct015 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct015 == null) {
        break missingId;
      }

      // Only reached when every lookup found a view. The root cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout, and that happens only after all 29
      // lookups have run.
      return new EditActivityBinding((ConstraintLayout) rootView, AudioSpectrumViewGroup, btnAdd,
          delete, ivBack, ivBigger, ivDataback, ivDatago, ivMin, ivPlay, ivSave, ivSetting,
          loading, morefunction, rvAtlas, sbFade, sbVol, setfade, setvol, stvDanchu, stvDanru,
          stvFenge, stvFuzhi, stvJianbian, stvShanchu, stvYinliang, svAtlas, tool, tvAct014, tvAct015);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
