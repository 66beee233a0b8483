/*
 * Binds a list of MediaSelectorFolder entries to RecyclerView rows, each showing a cover image,
 * folder name, file count, a check mark and a video badge. Covers are loaded by Glide from
 * coverPath, with a placeholder for rows that have none. Each row's click goes to a
 * FolderClickListener holding the adapter and the row position, so the checked state lives in the
 * folders' isAllFolder flags, and the click handler reads the adapter's listener field to reach
 * the popup.
 */
package app.watermark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Shared with FolderClickListener, which toggles isAllFolder on these entries by position; a
     * null list is shown as zero rows.
     */
    public List<MediaSelectorFolder> folders;
    /**
     * FolderClickListener casts this to MediaFolderPopup.PopupListener; while it is null a click
     * only updates the check marks.
     */
    public FolderSelectListener listener;
    public FolderAdapter(@Nullable List<MediaSelectorFolder> dataList) {
        folders = dataList;
    }


    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FolderViewHolder.
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        // A row without a cover path shows the placeholder.
        if (folders.get(position).coverPath != null) {
            Context context = folderHolder.itemView.getContext();
            String url = folders.get(position).coverPath;
            ImageView target = folderHolder.cover;
            // Centre-cropped bitmap with the same placeholder on error; DATA caching keeps the
            // original file data on disk.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_watermark_removal_image_background).error(R.mipmap.icon_watermark_removal_image_background).diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).asBitmap().apply(options).load(url).into(target);
        } else {
            // Clearing the pending request stops a recycled row from later receiving an earlier
            // row's cover over the placeholder.
            Glide.with(folderHolder.itemView.getContext()).clear(folderHolder.cover);
            folderHolder.cover.setImageResource(R.mipmap.icon_watermark_removal_image_background);
        }
        // The check mark ends up visible only on the entry whose isAllFolder flag is set; this
        // first VISIBLE is overridden below.
        folderHolder.check.setVisibility(View.VISIBLE);
        // Fills a formatted string resource with the number of files in the folder.
        folderHolder.count.setText(folderHolder.itemView.getContext().getString(R.string.watermark_removal_how_match_open, String.valueOf(folders.get(position).files.size())));
        folderHolder.title.setText(folders.get(position).name);
        if (folders.get(position).isAllFolder) {
            folderHolder.check.setVisibility(View.VISIBLE);
        } else {
            folderHolder.check.setVisibility(View.INVISIBLE);
        }
        // GONE rather than INVISIBLE, so rows that are not video folders reserve no space for the
        // badge.
        folderHolder.videoType.setVisibility(folders.get(position).isVideoFolder ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures the current position.
        folderHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark_removal_media_folder, parent, false));
    }

    /**
     * Looks up the row's child views once at creation so binding does no view lookups.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public ImageView cover;
        public TextView title;
        public TextView count;
        public ImageView check;
        public ImageView videoType;

        public final void initViews(View view) {
            cover = view.findViewById(R.id.iv_left);
            title = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_count);
            check = view.findViewById(R.id.iv_check);
            videoType = view.findViewById(R.id.iv_video_type);
        }
    }
}
