package app.watermark.modern.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.moderntimemark.photoutil.MediaSelectorFolder;
import com.raldator.moderntimemark.ui.ModernPhotoActivity;
import com.raldator.moderntimemark.ui.R;

import java.util.ArrayList;
import java.util.List;

import app.gallery.PhotoItem;

/**
 * The album's folders over the whole screen, sliding in from the bottom; a folder fills the grid.
 */
public class FolderPopup {
    public final List<MediaSelectorFolder> folders;
    public final PopupWindow popupWindow;
    public final View rootView;
    public View anchorView;
    public FolderPopupListener listener;
    public int selected;

    /**
     * A null list becomes an empty one, so the adapter shows no rows instead of failing.
     */
    public FolderPopup(Context context, List<MediaSelectorFolder> folders) {
        this.folders = folders == null ? new ArrayList<>() : folders;
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
        // With clipping off, the full-screen window can reach past the screen's normal bounds,
        // such as under the status bar.
        popupWindow.setClippingEnabled(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_media_view_time_watermarking_two, null, false);
        rootView = contentView.findViewById(R.id.ll_root);
        // Rows take their own clicks, so only a tap on the empty area closes the list, sliding it
        // out first.
        rootView.setOnClickListener(v -> setExpanded(false));
        RecyclerView folderList = contentView.findViewById(R.id.rv_folder);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_folder_time_watermarking_two, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MediaSelectorFolder folder = folders.get(position);
                View row = holder.itemView;
                Glide.with(row).load(folder.coverPath).into((ImageView) row.findViewById(R.id.iv_left));
                ((TextView) row.findViewById(R.id.tv_title)).setText(folder.name);
                ((TextView) row.findViewById(R.id.tv_count)).setText(row.getContext().getString(R.string.how_match_open, String.valueOf(folder.files.size())));
                // Only the row at selected shows the tick. selected starts at 0, the first folder.
                row.findViewById(R.id.iv_check).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
                row.findViewById(R.id.iv_video_type).setVisibility(folder.isAllVideos ? View.VISIBLE : View.GONE);
                // The position is read at click time, since the one passed to bind can be stale
                // after changes.
                row.setOnClickListener(v -> choose(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        });
        popupWindow.setContentView(contentView);
    }

    /**
     * The grid shows the folder's photos (the all-photos folder without its placeholder) under its
     * name.
     */
    public void choose(int position) {
        // listener must be set before the first tap. It supplies the activity whose grid and title
        // are refilled.
        selected = position;
        ModernPhotoActivity activity = listener.activity;
        MediaSelectorFolder folder = folders.get(position);
        activity.items.clear();
        // Starting at 1 skips the all-photos folder's placeholder at index 0. Other folders keep
        // every file.
        for (int i = folder.isAllPhotos ? 1 : 0; i < folder.files.size(); i++) {
            PhotoItem item = new PhotoItem();
            item.path = folder.files.get(i).path;
            activity.items.add(item);
        }
        activity.tvTitle.setText(folder.name);
        activity.adapter.notifyDataSetChanged();
        setExpanded(false);
    }

    /**
     * Slides the list in, or out and then closes the popup.
     */
    public void setExpanded(boolean expanded) {
        // The slide covers the full screen height, so the list starts or ends wholly below the
        // screen.
        float away = rootView.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator slide = ObjectAnimator.ofFloat(rootView, "translationY", expanded ? away : 0, expanded ? 0 : away).setDuration(300);
        // Opening only animates, so the popup must already be shown. Closing dismisses only when
        // the slide ends, so the slide-out stays visible.
        if (!expanded) {
            slide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popupWindow.dismiss();
                }
            });
        }
        slide.start();
    }
}
