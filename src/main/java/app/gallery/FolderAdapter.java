/*
 * Feeds a RecyclerView with one row per media folder. Each row shows a cover thumbnail loaded
 * through Glide, the folder name, its file count, a check mark for the chosen folder and a marker
 * when the folder holds only videos. The list and listener fields are public and are read directly
 * by FolderClickListener, which every bound row receives together with its position. That listener
 * flips the checked flags in this same list and then refreshes the adapter.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldator.time_watermarking_two.R;
import com.raldator.time_watermarking_two.utils.MediaSelectorFolder;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Shared with FolderClickListener, which changes the checked flags of these entries in place.
     * This field may be null.
     */
    public List<MediaSelectorFolder> folders;
    public FolderChangeListener listener;

    /**
     * Keeps the given list by reference. A null list is allowed and counts as zero rows.
     */
    public FolderAdapter(@Nullable List<MediaSelectorFolder> folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks to bind a row from it.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds FolderViewHolder instances.
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // Without a cover path no Glide request is made, and the thumbnail view is left as it is.
        if (folders.get(position).coverPath != null) {
            Context context = viewHolder.itemView.getContext();
            String path = folders.get(position).coverPath;
            ImageView thumbnailImageView = viewHolder.thumbnail;
            // The image is center-cropped to the view, and the same image is shown while loading
            // and on failure. Only the unmodified source data is kept in the disk cache.
            RequestOptions requestOptions =
                    new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_background_time_watermarking_two).error(R.mipmap.icon_image_background_time_watermarking_two).diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).asBitmap().apply(requestOptions).load(path).into(thumbnailImageView);
        }
        viewHolder.checkIcon.setVisibility(View.VISIBLE);
        // The count string resource is formatted with the folder's file count as text. For
        // example, a folder of 12 files passes "12".
        viewHolder.countText.setText(viewHolder.itemView.getContext().getString(R.string.how_match_open, String.valueOf(folders.get(position).files.size())));
        viewHolder.titleText.setText(folders.get(position).folderName);
        // Only a checked folder shows the icon. INVISIBLE keeps the icon's space, so the row
        // layout does not shift.
        if (folders.get(position).checked) { //是否选择
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // GONE rather than INVISIBLE, so a row without the video marker gives up the icon's space.
        viewHolder.videoTypeIcon.setVisibility(folders.get(position).isAllVideos ? View.VISIBLE : View.GONE);
        // Each bind creates a new listener that captures this adapter and the position as of this
        // bind.
        viewHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches it itself.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_folder_time_watermarking_two, parent, false));
    }

    /**
     * Looks up the row's child views once, at creation, so that binding does not repeat the
     * findViewById calls.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, checkIcon, videoTypeIcon;
        public TextView titleText, countText;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View itemView) {
            thumbnail = itemView.findViewById(R.id.iv_left);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
            videoTypeIcon = itemView.findViewById(R.id.iv_video_type);
        }
    }
}
