/*
 * A bottom sheet whose content is inflated by hand in onCreateDialog rather than returned from
 * onCreateView. Once the layout is attached, initViews finds and labels the three text buttons and
 * installs their click handlers. Of the three handlers, only the cancel button's dismisses the
 * sheet.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanzhan.musicclip.R;

public class AddMoreDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public View view;
    public Dialog dialog;
    public TextView wifiButton, libraryButton, cancelButton;

    /**
     * Called only after the layout is inflated. It needs tv_1, tv_2 and tv_3 to exist in that
     * view: if one is missing, findViewById returns null and the setText call throws a
     * NullPointerException.
     */
    public final void initViews(View view) {
        wifiButton = (TextView) view.findViewById(R.id.tv_1);
        libraryButton = (TextView) view.findViewById(R.id.tv_2);
        cancelButton = (TextView) view.findViewById(R.id.tv_3);

        wifiButton.setText("Wifi传输");
        libraryButton.setText("作品库");
        cancelButton.setText("取消");

        wifiButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        libraryButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here because the dialog built later in onCreateDialog reads it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the superclass gives, so the sheet's real content comes from the view
        // set on the dialog in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);

        // 在Dialog中加载fragment_addmore_dialog.xml布局为“拟”Dialog的内容
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_addmore_dialog, null);
        // 将创建相关的内容添加到Dialog中
        dialog.setContentView(view);
        // Runs after setContentView so the buttons are looked up in the view the dialog actually
        // shows.
        initViews(view);

        return dialog;
    }

}
