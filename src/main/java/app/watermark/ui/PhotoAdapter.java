/*
 * Grid adapter for the photo picker: binds each PhotoItem's image through Glide and shows a
 * selected or unselected badge depending on its flag. A tap makes the tapped item the single
 * selection, rebinds all rows, and writes its path into the activity held by the listener. The
 * listener has to be an AdapterListener, because the click handler casts it to one.
 */
package app.watermark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_removal.ui.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<PhotoItem> photos;
    /**
     * Must be an AdapterListener; any other implementation fails with ClassCastException on the
     * first tap.
     */
    public OnPhotoSelectedListener listener;

    public PhotoAdapter(Context context, ArrayList<PhotoItem> photos, OnPhotoSelectedListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

        Glide.with(context).load(photos.get(position).path).into(viewHolder.photoImage);
        // A selected value of 1 shows the checked badge; any other value shows the unchecked one.
        if (photos.get(position).selected == 1) {
            viewHolder.selectIcon.setImageResource(R.mipmap.icon_watermark_removal_photo_s);
        } else {
            viewHolder.selectIcon.setImageResource(R.mipmap.icon_watermark_removal_photo_n);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared before one is set, so at most one photo is selected at a
                // time. notifyDataSetChanged then rebinds every row so the old badge disappears.
                for (int i = 0; i < photos.size(); i++) {
                    photos.get(i).selected = 0;
                }
                photos.get(position).selected = 1;
                notifyDataSetChanged();
                ((AdapterListener) listener).activity.selectedPath = photos.get(position).path;
            }
        });

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(context).inflate(R.layout.item_watermark_removal_simple_photo, parent, false);
        return new PhotoViewHolder(v);
    }



    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;
        public ImageView selectIcon;
        public PhotoViewHolder(View item) {
            super(item);
            photoImage = item.findViewById(R.id.iv_item_photo);
            selectIcon = item.findViewById(R.id.iv_photo_select);
            ConstraintLayout photoLayout = item.findViewById(R.id.cl_photo);


        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list is reordered.
        return position;
    }


    public interface OnPhotoSelectedListener {
    }
}
