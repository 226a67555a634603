package com.melbeno.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbeno.common_base.R;

/** View binding of layout act_album (the album picker). */
public final class ActAlbumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnToTop;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final FrameLayout layoutFolder;
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final RecyclerView rvMediaFile;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvFolderName;

    private ActAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView btnToTop,
            @NonNull ImageView ivArrow, @NonNull TextView ivBack, @NonNull FrameLayout layoutFolder,
            @NonNull LinearLayout layoutTitle, @NonNull RecyclerView rvMediaFile,
            @NonNull TextView tvConfirm, @NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.btnToTop = btnToTop;
        this.ivArrow = ivArrow;
        this.ivBack = ivBack;
        this.layoutFolder = layoutFolder;
        this.layoutTitle = layoutTitle;
        this.rvMediaFile = rvMediaFile;
        this.tvConfirm = tvConfirm;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActAlbumBinding bind(@NonNull View rootView) {
        int id = R.id.btnToTop;
        TextView btnToTop = ViewBindings.findChildViewById(rootView, id);
        if (btnToTop != null) {
            id = R.id.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow != null) {
                id = R.id.ivBack;
                TextView ivBack = ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = R.id.layoutFolder;
                    FrameLayout layoutFolder = ViewBindings.findChildViewById(rootView, id);
                    if (layoutFolder != null) {
                        id = R.id.layoutTitle;
                        LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
                        if (layoutTitle != null) {
                            id = R.id.rvMediaFile;
                            RecyclerView rvMediaFile = ViewBindings.findChildViewById(rootView, id);
                            if (rvMediaFile != null) {
                                id = R.id.tvConfirm;
                                TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
                                if (tvConfirm != null) {
                                    id = R.id.tvFolderName;
                                    TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
                                    if (tvFolderName != null) {
                                        return new ActAlbumBinding((LinearLayout) rootView, btnToTop,
                                                ivArrow, ivBack, layoutFolder, layoutTitle, rvMediaFile,
                                                tvConfirm, tvFolderName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
