/*
 * Holds the views of the privacy dialog layout, each found by id once when the binding is built.
 * inflate is the only way to build one because the constructor is private. It inflates without a
 * parent, and any id the layout lacks leaves its field null instead of failing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralbenex.accountservices.logic.R;

/**
 * Holds the views of the quick-login privacy dialog (bgas_dialog_privacy).
 */
public final class DialogPrivacyBinding implements ViewBinding {
    public final View root;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final View btnAgree;
    public final View btnCancel;

    private DialogPrivacyBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tv_title);
        tvContent = root.findViewById(R.id.tv_content);
        btnAgree = root.findViewById(R.id.btn_agree);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DialogPrivacyBinding inflate(LayoutInflater inflater) {
        return new DialogPrivacyBinding(inflater.inflate(R.layout.bgas_dialog_privacy, null, false));
    }
}
