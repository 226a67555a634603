/*
 * A confirmation dialog built like DeleteDialog but on its own layout. onCreate sets the content,
 * blocks cancel by outside tap, and then finds the yes/no buttons before binding them.
 * bindListeners needs findViews to have run first, or the button fields are still null.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanzhan.musicclip.R;

public class ExitDialog extends Dialog {
    public TextView yesButton, noButton;

    public ExitDialog(Context context) {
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
                // Closes this dialog without any other effect.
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
        setContentView(R.layout.exit_dialog);
        setCanceledOnTouchOutside(false);

        // Must follow setContentView, since findViewById searches the content just set.
        findViews();
        bindListeners();
    }


}
