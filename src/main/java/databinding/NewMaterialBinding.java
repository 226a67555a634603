/*
 * Binds the views of the activity_new_material layout: inflate builds the view tree, and bind
 * looks up nine required children by id and passes them, with the LinearLayout root, to the
 * private constructor. Every public field is final and set once. bind creates a binding only after
 * all nine views are found. A missing child ends in a NullPointerException naming its resource id
 * rather than in a binding with null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quanzhan.musicclip.R;

public final class NewMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView tvAudioTrack;

  @NonNull
  public final TextView tvExtractionVideo;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSound;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only after each view has been found, so none of the arguments is
   * null.
   */
  private NewMaterialBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull Button btnImport, @NonNull ImageView ivBack, @NonNull FrameLayout loadingView,
      @NonNull TextView tvAudioTrack, @NonNull TextView tvExtractionVideo,
      @NonNull TextView tvRecord, @NonNull TextView tvSound, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnImport = btnImport;
    this.ivBack = ivBack;
    this.loadingView = loadingView;
    this.tvAudioTrack = tvAudioTrack;
    this.tvExtractionVideo = tvExtractionVideo;
    this.tvRecord = tvRecord;
    this.tvSound = tvSound;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to be resolved
   * against until the view is added somewhere.
   */
  @NonNull
  public static NewMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so parent only supplies layout
    // params; when attaching is asked for, the view is added by hand afterwards, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_new_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMaterialBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // at the first missing view in this fixed order; for example, if iv_back is absent, the first
    // two lookups pass and the exception names iv_back.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_import;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_audio_track;
      TextView tvAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTrack == null) {
        break missingId;
      }

      id = R.id.tv_extraction_video;
      TextView tvExtractionVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractionVideo == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_sound;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another view type throws
      // ClassCastException.
      return new NewMaterialBinding((LinearLayout) rootView, adContainer, btnImport, ivBack,
          loadingView, tvAudioTrack, tvExtractionVideo, tvRecord, tvSound, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
