package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanzhan.musicclip.R;

/**
 * Holds the views of the home layout (activity_new_main). bind either fills every field or throws.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBannerContent;

  @NonNull
  public final TextView loginView;

  @NonNull
  public final TextView newClipView;

  @NonNull
  public final TextView settingView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ViewPager2 viewPager;

  public MainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBannerContent,
      @NonNull TextView loginView, @NonNull TextView newClipView, @NonNull TextView settingView,
      @NonNull TabLayout tabLayout, @NonNull TextView versionText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flBannerContent = flBannerContent;
    this.loginView = loginView;
    this.newClipView = newClipView;
    this.settingView = settingView;
    this.tabLayout = tabLayout;
    this.versionText = versionText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_banner_content;
      FrameLayout flBannerContent = ViewBindings.findChildViewById(rootView, id);
      if (flBannerContent == null) {
        break missingId;
      }

      id = R.id.login_view;
      TextView loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.new_clip_view;
      TextView newClipView = ViewBindings.findChildViewById(rootView, id);
      if (newClipView == null) {
        break missingId;
      }

      id = R.id.setting_view;
      TextView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MainBinding((LinearLayout) rootView, flBannerContent, loginView, newClipView,
          settingView, tabLayout, versionText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
