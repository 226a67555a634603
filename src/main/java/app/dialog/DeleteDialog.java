/*
 * A confirmation dialog with a fixed layout and style. onCreate, which runs on the first show(),
 * sets the layout and stops taps outside from cancelling it. It then looks up the yes/no buttons
 * and binds them, and this order matters because bindListeners dereferences the fields findViews
 * fills.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanzhan.musicclip.R;

public class DeleteDialog extends Dialog {
    public TextView yesButton, noButton;

    public DeleteDialog(Context context) {
        super(context, R.style.RenameDialog);
    }

    public final void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button only closes this dialog; MoreDialog later replaces both of these
                // listeners with its own.
                dismiss();
            }
        });
    }


    public final void findViews() {
        this.yesButton = (TextView) super.findViewById(R.id.tv_yes);
        this.noButton = (TextView) super.findViewById(R.id.tv_no);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        findViews();
        bindListeners();
    }


}
