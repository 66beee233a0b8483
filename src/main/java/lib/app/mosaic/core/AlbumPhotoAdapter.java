/*
 * Shows a list of photos in a RecyclerView. Each row inflates one item layout, Glide loads the
 * photo's path into its image, and a tap passes that path to the listener. The adapter reads the
 * list it was given directly, so changes to that list need the usual adapter notifications before
 * they show.
 */
package lib.app.mosaic.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.mosaic_character.R;

import java.util.ArrayList;

import app.gallery.PhotoItem;

/**
 * The album grid: a thumbnail a photo; a tap picks it.
 */
public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.PhotoViewHolder> {
    public final Context context;
    /**
     * Stored as given; getItemCount and each bind read it at the time they run.
     */
    public final ArrayList<PhotoItem> photos;
    public final PhotoItemListener listener;

    public AlbumPhotoAdapter(Context context, ArrayList<PhotoItem> photos, PhotoItemListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_mosaic_character, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // The path is captured per bind, so a tap reports the photo shown now. Rebinding a
        // recycled holder replaces the click listener with one for its new position.
        String path = photos.get(position).path;
        Glide.with(context).load(path).into(holder.photoView);
        holder.itemView.setOnClickListener(v -> listener.onPhotoClick(path));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so that binding does not search the item view again.
            photoView = itemView.findViewById(R.id.iv_item_photo);
        }
    }
}
