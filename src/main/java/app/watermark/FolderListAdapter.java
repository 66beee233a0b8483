/*
 * Binds a list of media folders into RecyclerView rows. Each row shows a cover image loaded by
 * Glide, the folder name, a file count and two indicator icons. onCreateViewHolder inflates
 * item_media_folder, and its holder looks up the row's child views once. onBindViewHolder then
 * fills those views for a position and attaches a FolderItemClickListener that carries this
 * adapter and that position. The folders list is public and shared, so anyone who changes it must
 * also notify the adapter.
 */
package app.watermark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.field_watermark.ui.R;
import com.raldator.field_watermark.utils.photoutil.MediaSelectorFolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter {
    public List<MediaSelectorFolder> folders;
    public FolderSelectCallback itemListener;

    public FolderListAdapter(@Nullable List<MediaSelectorFolder> folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any folders are
        // loaded.
        return (folders == null) ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        // Folders with no cover path skip the image request and leave the thumbnail untouched.
        if (folders.get(position).coverPath != null) {
            Context context = holder.itemView.getContext();
            String imgUrl = folders.get(position).coverPath;
            ImageView imageView = holder.thumbnail;
            // The placeholder and the error image are the same background icon. DATA caching keeps
            // the original file data on disk rather than the center-cropped result.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_background).error(R.mipmap.icon_image_background).diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder builder = Glide.with(context).asBitmap().apply(options);
            builder.load(imgUrl);
            builder.into(imageView);
        }
        holder.checkView.setVisibility(View.VISIBLE);
        // The file count is passed as text into the how_match_open string, so a folder holding 12
        // files is formatted with "12".
        holder.countView.setText(holder.itemView.getContext().getString(R.string.how_match_open, String.valueOf(folders.get(position).files.size())));
        holder.titleView.setText(folders.get(position).name);
        // This overrides the visibility set a few lines above, so in the end the check icon shows
        // only on the all-photos folder.
        if (folders.get(position).isAllPhotos) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // GONE, unlike INVISIBLE above, also removes the video icon's space from the layout on
        // folders that are not all videos.
        holder.videoTypeView.setVisibility((folders.get(position).isAllVideos) ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind and carries the position as it was at bind time.
        holder.itemView.setOnClickListener(new FolderItemClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_folder, viewGroup, false);
        return new FolderViewHolder(view);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkView;
        public ImageView thumbnail;
        public ImageView videoTypeView;
        public TextView countView;
        public TextView titleView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up each child view once per holder, so binding does not repeat findViewById calls.
         */
        public final void bindViews(View view) {
            thumbnail = view.findViewById(R.id.iv_left);
            titleView = view.findViewById(R.id.tv_title);
            countView = view.findViewById(R.id.tv_count);
            checkView = view.findViewById(R.id.iv_check);
            videoTypeView = view.findViewById(R.id.iv_video_type);
        }
    }
}
