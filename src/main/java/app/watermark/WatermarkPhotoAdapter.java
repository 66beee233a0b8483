/*
 * Shows photos in a RecyclerView with single selection. Each row loads its image with Glide and
 * shows a selected or unselected mark from the item's selected flag. A tap clears every flag, sets
 * the tapped one, rebinds the whole list and writes the tapped path to the activity reached
 * through the select listener. The adapter holds the caller's list and changes its flags in place.
 */
package app.watermark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.raldator.field_watermark.ui.R;

import java.util.ArrayList;
import app.watermark.ui.PhotoItem;

public class WatermarkPhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The items are changed in place. A selected value of 1 shows the selected icon, and any other
     * value shows the unselected one.
     */
    public ArrayList<PhotoItem> photos;
    /**
     * Only used to reach the activity. The click handler casts it to PhotoActivityCallback, so it
     * must be one or the cast throws.
     */
    public PhotoSelectListener selectListener;

    public WatermarkPhotoAdapter(Context context, ArrayList<PhotoItem> photos, PhotoSelectListener selectListener) {
        this.context = context;
        this.photos = photos;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // Glide cancels an earlier request on a reused ImageView, so a recycled row does not keep
        // loading the previous item's photo.
        Glide.with(context).load(photos.get(position).path).into(photoViewHolder.photoImage);
        if (photos.get(position).selected == 1) {
            photoViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_s);
        } else {
            photoViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_n);
        }
        // A fresh listener is set on each bind and captures this bind's position. The click calls
        // notifyDataSetChanged, which rebinds every row with new listeners.
        photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped photo stays selected
                for (int i = 0; i < photos.size(); i++) {
                    // Example: with A, B, C and B selected, tapping C sets all three to 0 and then
                    // C to 1, so only C shows as selected.
                    photos.get(i).selected = 0;
                }
                photos.get(position).selected = 1;
                // A full refresh is used because the previously selected row may be anywhere in
                // the list.
                notifyDataSetChanged();
                ((PhotoActivityCallback) selectListener).activity.selectedPath = photos.get(position).path;
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items move.
        return position;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage, selectImage;

        public PhotoViewHolder(View view) {
            super(view);
            this.photoImage = view.findViewById(R.id.iv_item_photo);
            this.selectImage = view.findViewById(R.id.iv_photo_select);
            ConstraintLayout photoLayout = view.findViewById(R.id.cl_photo);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies its layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_simple_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    /**
     * Declares no methods. It serves as a type for the listener passed to the constructor.
     */
    public interface PhotoSelectListener {
    }
}
