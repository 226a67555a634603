package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

/**
 * Holds a work row's name, time and cover views; the cover field uses the view with id iv_more.
 */
public class WorkViewHolder extends RecyclerView.ViewHolder {

    public TextView workName;
    public TextView workTime;
    public ImageView workCover;

    public WorkViewHolder(@NonNull View itemView) {
        super(itemView);
        workName = itemView.findViewById(R.id.tv_workname);
        workTime = itemView.findViewById(R.id.tv_worktime);
        workCover = itemView.findViewById(R.id.iv_more);
    }
}
