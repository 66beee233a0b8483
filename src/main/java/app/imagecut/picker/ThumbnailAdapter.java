/*
 * Shows thumbnails of the paths held by a PhotoListSource, each with a delete button. Images load
 * from local files through Glide, and a delete tap passes the item's position to the data source's
 * removeAt. With no data source set, the list is empty.
 */
package app.imagecut.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.ui.R;

import com.bumptech.glide.Glide;

import java.io.File;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Must be set before items are bound, because onBindViewHolder reads it directly. getItemCount
     * treats null as empty.
     */
    public PhotoListSource dataSource;

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        // Entries from getPaths are cast to String here, so each one must be a file path string.
        Glide.with(context).load(new File((String) dataSource.getPaths().get(position))).into(holder.photo);
        // The position is stored at bind time, and it is what onDeleteClick passes to removeAt.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this::onDeleteClick);
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getPaths().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ThumbnailHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_bottom_item_image_cutting_four, parent, false);
        return new ThumbnailHolder(view);
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView deleteButton;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }
    }

    private void onDeleteClick(View view) {
        dataSource.removeAt((int) view.getTag());
    }
}
