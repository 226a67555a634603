/*
 * Shows a bottom sheet with three text rows whose labels are set in code. The sheet's content is
 * inflated in onCreateDialog and its rows are looked up and wired in initViews, which therefore
 * runs only after the dialog exists.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanzhan.musicclip.R;

public class AddMoreDialog2 extends BottomSheetDialogFragment {

    public View rootView;
    public Dialog dialog;

    public TextView transferView;
    public TextView libraryView;
    public TextView cancelView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is stored here so it is in place when the base class builds the dialog later,
        // in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defers to the base class; the visible content is set on the dialog itself in
        // onCreateDialog rather than returned here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Inflated without a parent because it becomes the dialog's own content view on the next
        // line.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_addmore_dialog, null);
        dialog.setContentView(rootView);

        initViews(rootView);

        return dialog;
    }

    public final void initViews(View view) {
        transferView = view.findViewById(R.id.tv_1);
        libraryView = view.findViewById(R.id.tv_2);
        cancelView = view.findViewById(R.id.tv_3);

        transferView.setText("Wifi传输");
        libraryView.setText("作品库");
        cancelView.setText("取消");

        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        libraryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the fragment's dismiss, so the fragment is removed along
                // with its dialog.
                dismiss();
            }
        });
    }
}
