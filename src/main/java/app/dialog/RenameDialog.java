/*
 * Lets the user type a new name for the file selected in one of two list screens, chosen by
 * MoreDialog.instance.type: 1 means DraftsFragment and 0 means WorkFragment. The field is
 * prefilled with the selected file's name without its extension. On confirm, the name is passed to
 * that fragment's renameFile together with its selectedPosition.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.audio.ToastUtil;
import com.example.musicclip.BaseApp;
import com.quanzhan.musicclip.R;

import fragment.DraftsFragment;
import fragment.WorkFragment;

public class RenameDialog extends Dialog {

    public TextView confirmButton;
    public TextView cancelButton;
    public EditText nameInput;

    public String newName;

    public RenameDialog(Context context) {
        super(context, R.style.RenameDialog);
    }

    public final void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is refused: it shows a resource message and keeps
                // the dialog open, while a name made only of spaces passes through.
                if (String.valueOf(nameInput.getText()).equals(""))
                    ToastUtil.showMessage(BaseApp.Companion.getApp().getResources().getString(R.string.NameNotNull));
                else {
                    newName = String.valueOf(nameInput.getText());

                    // Any other type value renames nothing but still closes the dialog.
                    if (MoreDialog.instance.type == 1) {
                        DraftsFragment.instance.renameFile(newName, DraftsFragment.instance.selectedPosition);
                    } else if (MoreDialog.instance.type == 0) {
                        WorkFragment.instance.renameFile(newName, WorkFragment.instance.selectedPosition);
                    }

                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void initViews() {
        confirmButton = (TextView)findViewById(R.id.tv_yes);
        cancelButton = (TextView)findViewById(R.id.tv_no);

        nameInput = (EditText)findViewById(R.id.et_getname);

        if (MoreDialog.instance.type == 1) {
            nameInput.setText(DraftsFragment.instance.getFileNameWithoutExtension(DraftsFragment.instance.filePaths.get(DraftsFragment.instance.selectedPosition)));
        } else if (MoreDialog.instance.type == 0) {
            nameInput.setText(WorkFragment.instance.getFileNameWithoutExtension(WorkFragment.instance.filePaths.get(WorkFragment.instance.selectedPosition)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, whose findViewById calls search it. initViews
        // must run before setListeners, which uses the fields it fills.
        setContentView(R.layout.rename_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
        setListeners();
    }
}
