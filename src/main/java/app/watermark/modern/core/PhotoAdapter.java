package app.watermark.modern.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.moderntimemark.ui.R;

import java.util.ArrayList;

import app.gallery.PhotoItem;

/**
 * The photo grid: a tap chooses one photo, with a tick.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    public final Context context;
    /**
     * The list is kept by reference, not copied, so changes made elsewhere show on the next
     * notify.
     */
    public final ArrayList<PhotoItem> photos;
    public final PhotoClickListener listener;

    public PhotoAdapter(Context context, ArrayList<PhotoItem> photos, PhotoClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_modern, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        PhotoItem photo = photos.get(position);
        Glide.with(context).load(photo.path).into(holder.photo);
        // selected is 1 for the chosen photo and 0 otherwise. Any other value shows as unselected.
        holder.select.setImageResource(photo.selected == 1 ? R.mipmap.icon_photo_s_time_watermarking_two : R.mipmap.icon_photo_n_time_watermarking_two);
        // Clearing every item first keeps at most one photo selected. The chosen path goes
        // straight to the activity.
        holder.itemView.setOnClickListener(v -> {
            for (PhotoItem item : photos) item.selected = 0;
            photo.selected = 1;
            listener.activity.selectedPath = photo.path;
            // Rebinding every row clears the old tick. Each rebind also sets a fresh click
            // listener.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo, select;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_item_photo);
            select = itemView.findViewById(R.id.iv_photo_select);
        }
    }
}
