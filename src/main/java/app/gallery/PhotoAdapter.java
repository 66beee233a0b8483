/*
 * Shows the photo items as rows of Glide-loaded images, each with a selected or unselected icon,
 * and allows only one selection. A tap clears every item's flag, marks the tapped item, redraws
 * all rows and stores its path on the activity reached through the PhotoSelectBridge callback. The
 * item list is the activity's own list, which the activity clears, fills and refreshes itself.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.time_watermarking_two.R;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<PhotoItem> photos;
    public PhotoSelectListener callback;
    public PhotoAdapter(Context context, ArrayList<PhotoItem> items, PhotoSelectListener callback) {
        this.context = context;
        this.photos = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // photos must not be null. It is the list passed in, so later changes to it show up after
        // a notify.
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only builds PhotoViewHolder instances.
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Glide.with(context).load(photos.get(position).path).into(viewHolder.photoView);
        // selected is 1 for the chosen photo and 0 for every other photo.
        if (photos.get(position).selected == 1) {
            viewHolder.selectIcon.setImageResource(R.mipmap.icon_photo_s_time_watermarking_two);
        } else {
            viewHolder.selectIcon.setImageResource(R.mipmap.icon_photo_n_time_watermarking_two);
        }

        // The click handler uses the position captured when the row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every flag is cleared before one is set, so at most one photo is selected.
                for (int i = 0; i < photos.size(); i++) {
                    photos.get(i).selected = 0;
                }
                photos.get(position).selected = 1;
                // A full refresh, because the previously selected row could be anywhere in the
                // list.
                notifyDataSetChanged();
                ((PhotoSelectBridge) callback).activity.imagePath = photos.get(position).path;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_time_watermarking_two, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its item if the item moves.
        return position;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView selectIcon;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_item_photo);
            selectIcon = itemView.findViewById(R.id.iv_photo_select);
            ConstraintLayout clPhoto = itemView.findViewById(R.id.cl_photo);
        }
    }

    /**
     * Marker type with no methods. The click handler casts the instance to PhotoSelectBridge.
     */
    public interface PhotoSelectListener {
    }
}
