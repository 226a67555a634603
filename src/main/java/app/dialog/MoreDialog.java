/*
 * A bottom sheet of actions on one item from a list: rename, copy, open for noise reduction,
 * delete, and cancel. The caller sets type (0 for the work list, 1 for drafts) and filePath before
 * showing it. type decides whether copy, open and the post-delete refresh go to
 * WorkFragment.instance or DraftsFragment.instance, using that fragment's selectedPosition. Each
 * button records its code in action, and onCreate stores the sheet in the static instance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanzhan.musicclip.R;

import fragment.DraftsFragment;
import fragment.WorkFragment;

import java.io.File;

public class MoreDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {


    public interface ActionListener {

    }

    public MoreDialog.ActionListener listener;

    /**
     * Last button pressed: 0 cancel, 1 rename, 2 copy, 3 open, 4 delete.
     */
    public int action;

    public void setListener(MoreDialog.ActionListener listener) {
        this.listener = listener;
    }

    // 0: WorkFragment list, 1: DraftsFragment list
    public int type;

    /**
     * Holds the most recent instance whose onCreate ran; each new sheet replaces it.
     */
    public static MoreDialog instance;

    /**
     * The path deleteFile removes when delete is confirmed; if it is still null then, new
     * File(null) throws a NullPointerException.
     */
    public String filePath;

    public View view;
    public Dialog dialog;
    public TextView renameButton, copyButton, openButton, deleteButton, cancelButton;


    public void bindClickListeners() {

        renameButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dialogclick", "rename");
                dismiss();

                RenameDialog renameDialog = new RenameDialog(requireContext());
                renameDialog.show();
                // The window is resized after show() because the dialog's window and content are
                // set up by then; 0.8 of a 1080-pixel-wide display gives 864.
                Window dialogWindow = renameDialog.getWindow();
                Display d = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.width = (int) ((d.getWidth()) * 0.8);
                dialogWindow.setAttributes(p);

                action = 1;
            }
        });

        copyButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dialogclick", "copy");
                action = 2;
                // For any type other than 0 or 1, nothing is copied and dismiss() is not called.
                if (type == 0) {
                    WorkFragment.instance.copyFile(WorkFragment.instance.selectedPosition);
                    dismiss();
                } else if (type == 1) {
                    DraftsFragment.instance.copyFile(DraftsFragment.instance.selectedPosition);
                    dismiss();
                }


            }
        });

        openButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dialogclick", "top");

                action = 3;

                if (type == 1) {
                    DraftsFragment.instance.openDenoiseActivity(DraftsFragment.instance.selectedPosition);
                } else if (type == 0) {
                    WorkFragment.instance.openDenoiseActivity(WorkFragment.instance.selectedPosition);
                }

                // Unlike copy, open dismisses the sheet whatever the type.
                dismiss();
            }
        });


        deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action = 4;
                final DeleteDialog deleteDialog = new DeleteDialog(requireContext());
                deleteDialog.show();
                Window dialogWindow = deleteDialog.getWindow();
                Display d = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                // 0.9 of a 1080-pixel-wide display gives a width of 972.
                p.width = (int) ((d.getWidth()) * 0.9);
                dialogWindow.setAttributes(p);

                // These calls come after show(), because the DeleteDialog's onCreate runs there
                // and binds its own listeners. Setting them later replaces those listeners.
                deleteDialog.findViewById(R.id.tv_no).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.findViewById(R.id.tv_yes).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file is deleted before the list is refreshed so the refreshed list
                        // no longer includes it; filePath and type are read from this sheet when
                        // yes is pressed.
                        deleteFile(filePath);
                        if (type == 0) {
                            WorkFragment.instance.refreshList();
                            deleteDialog.dismiss();
                        } else if (type == 1) {
                            DraftsFragment.instance.refreshList();
                            deleteDialog.dismiss();
                        }
                    }
                });
                // The sheet closes right away while the DeleteDialog stays on screen; its yes
                // handler still refers to this MoreDialog's fields.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dialogclick", "cancel");
                dismiss();
                action = 0;
            }
        });

    }


    public final void deleteFile(String fileName) {

        // File.delete returns a boolean that is not checked here.
        File file = new File(fileName);
        file.delete();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public final void initViews(View view) {
        renameButton = (TextView) view.findViewById(R.id.tv_rename);
        // The copy action is bound to the view with id tv_wifi.
        copyButton = (TextView) view.findViewById(R.id.tv_wifi);
        openButton = (TextView) view.findViewById(R.id.tv_open);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);

        // The labels come from string resources, so they follow the device locale.
        renameButton.setText(getResources().getString(R.string.Rename));
        copyButton.setText(getResources().getString(R.string.Copy));
        openButton.setText(getResources().getString(R.string.NoiseReduction));
        deleteButton.setText(getResources().getString(R.string.Delete));
        cancelButton.setText(getResources().getString(R.string.Cancel));
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        // Each onCreate overwrites the static reference, so it always points at the latest sheet
        // created.
        instance = this;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);

        // 在Dialog中加载fragment_more_dialog.xml布局为“拟”Dialog的内容
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_more_dialog, null);
        // 将创建相关的内容添加到Dialog中
        dialog.setContentView(view);
        // initViews must run before bindClickListeners, which sets listeners on the button fields
        // initViews fills.
        initViews(view);

        bindClickListeners();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only delegates; nothing here resets action or type.
        super.onDismiss(dialog);
    }
}
