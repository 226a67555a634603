/*
 * Caches a work row's three child views once, when the holder is built, so binding code reads
 * fields instead of searching the row each time.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

/**
 * Holds a work row's name and time views and its more button.
 */
public class WorkViewHolder extends RecyclerView.ViewHolder {

    public TextView workName;
    public TextView workTime;
    public ImageView moreButton;

    public WorkViewHolder(@NonNull View itemView) {
        super(itemView);
        workName = itemView.findViewById(R.id.tv_workname);
        workTime = itemView.findViewById(R.id.tv_worktime);
        moreButton = itemView.findViewById(R.id.iv_more);
    }
}
