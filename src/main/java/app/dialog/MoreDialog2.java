/*
 * Presents a bottom sheet of five file actions, each a text row whose label is set in code and
 * whose click is logged under the tag "dialogclick". onCreateDialog inflates the layout, makes it
 * the dialog content and then calls initViews, so the rows exist before they are looked up. The
 * rename row hands off to another screen: it closes this sheet and opens a RenameDialog sized to
 * the display.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanzhan.musicclip.R;

public class MoreDialog2 extends BottomSheetDialogFragment {

    public View rootView;
    public Dialog dialog;

    public TextView renameView;
    public TextView wifiView;
    public TextView openView;
    public TextView deleteView;
    public TextView cancelView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the dialog is built so the sheet uses the bottom-sheet theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_more_dialog, null);
        dialog.setContentView(rootView);

        initViews(rootView);

        return dialog;
    }

    public final void initViews(View view) {
        renameView = view.findViewById(R.id.tv_rename);
        wifiView = view.findViewById(R.id.tv_wifi);
        openView = view.findViewById(R.id.tv_open);
        deleteView = view.findViewById(R.id.tv_delete);
        cancelView = view.findViewById(R.id.tv_cancel);

        renameView.setText("重命名");
        wifiView.setText("WIFI传输");
        openView.setText("在其它软件打开");
        deleteView.setText("删除");
        cancelView.setText("取消");

        renameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dialogclick", "rename");
                // The sheet is closed before the rename dialog is opened, so only one of the two
                // is on screen.
                dismiss();
                RenameDialog dialog = new RenameDialog(getContext());
                dialog.show();
                // show() runs the dialog's onCreate and attaches its window, so the width set
                // below is applied to a window whose content and theme are already in place.
                Window window = dialog.getWindow();
                Display display = window.getWindowManager().getDefaultDisplay();

                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The rename dialog takes 80% of the display width, cut down to an int: on a
                // 1080-pixel-wide display that is 864 pixels. Only the width changes; the height
                // keeps what the window already had.
                layoutParams.width = (int)(display.getWidth() * 0.80);
                window.setAttributes(layoutParams);
            }
        });
        wifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dialogclick", "wifi");
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dialogclick", "open");
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dialogclick", "delete");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dialogclick", "cancel");
                // Cancel logs and then closes the sheet without any other action.
                dismiss();
            }
        });
    }
}
