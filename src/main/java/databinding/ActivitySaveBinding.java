/*
 * View binding for the save screen's layout: inflate builds the layout, and bind looks up each
 * required child by id. bind checks the six ids in order inside a labeled block. The first missing
 * view breaks out of the block with id still naming it, and the code after the block turns that id
 * into a resource name for the exception. The root must be a LinearLayout, because it is cast
 * without a check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanzhan.musicclip.R;

/**
 * Holds the views of activity_save. bind either fills every field or throws.
 */
public final class ActivitySaveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editFileName;

  @NonNull
  public final RadioGroup formatGroupOne;

  @NonNull
  public final RadioGroup formatGroupTwo;

  @NonNull
  public final RadioGroup formatGroupThree;

  /**
   * Kept as a plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View progressView;

  @NonNull
  public final Button saveButton;

  public ActivitySaveBinding(@NonNull LinearLayout rootView, @NonNull EditText editFileName,
      @NonNull RadioGroup formatGroupOne, @NonNull RadioGroup formatGroupTwo,
      @NonNull RadioGroup formatGroupThree, @NonNull View progressView,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.editFileName = editFileName;
    this.formatGroupOne = formatGroupOne;
    this.formatGroupTwo = formatGroupTwo;
    this.formatGroupThree = formatGroupThree;
    this.progressView = progressView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards, so attachToParent set to true needs a
    // non-null parent, or addView fails on null.
    View root = inflater.inflate(R.layout.activity_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path after the block can name it.
    int id;
    // Breaking out of this block skips the return and lands on the throw below.
    missingId: {
      id = R.id.edit_file_name;
      EditText editFileName = ViewBindings.findChildViewById(rootView, id);
      if (editFileName == null) {
        break missingId;
      }

      id = R.id.format_group_one;
      RadioGroup formatGroupOne = ViewBindings.findChildViewById(rootView, id);
      if (formatGroupOne == null) {
        break missingId;
      }

      id = R.id.format_group_two;
      RadioGroup formatGroupTwo = ViewBindings.findChildViewById(rootView, id);
      if (formatGroupTwo == null) {
        break missingId;
      }

      id = R.id.format_group_three;
      RadioGroup formatGroupThree = ViewBindings.findChildViewById(rootView, id);
      if (formatGroupThree == null) {
        break missingId;
      }

      id = R.id.progress_view;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivitySaveBinding((LinearLayout) rootView, editFileName, formatGroupOne,
          formatGroupTwo, formatGroupThree, progressView, saveButton);
    }
    // A missing save_button, for example, gives a message ending in that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
