/*
 * Lists one preview for each entry of the activity's stylePreviews array and tracks the selected
 * index. Choosing a style highlights it and loads the same picture into the activity's testImage.
 * After that view has been laid out, a snapshot of what it shows is taken into currentBitmap and
 * set on the board as a new DoodleColor texture, if the board exists.
 */
package lib.app.mosaic.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.mosaic_character.R;
import com.raldator.mosaic_character.ui.MosaicCharacterActivity;

import lib.base.image.util.ImageUtil;

/**
 * The row of mosaic styles; the chosen one becomes the brush.
 */
public class MosaicStyleAdapter extends RecyclerView.Adapter<MosaicStyleAdapter.StyleHolder> {

    /**
     * Hears of a chosen style.
     */
    public interface OnStyleSelectListener {
    }

    public final MosaicCharacterActivity activity;
    public final OnStyleSelectListener listener;
    public int selected;

    public MosaicStyleAdapter(Context context, OnStyleSelectListener listener) {
        this.activity = (MosaicCharacterActivity) context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StyleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_mosaic_character, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        holder.style.setImageResource(activity.stylePreviews[position]);
        // The selected state lets the item's background show which style is current.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    /**
     * The style picture goes into the test image at the photo's proportions, and what it shows
     * there becomes the brush.
     */
    public void select(int position) {
        selected = position;
        // Rebinds every row so that the previous highlight is cleared.
        notifyDataSetChanged();
        activity.testImage.setImageResource(activity.stylePreviews[position]);
        // Posting waits until testImage has drawn the new picture at its size. viewToBitmap
        // returns null for a zero-sized view, and a DoodleColor without a texture paints
        // transparent.
        activity.testImage.post(() -> {
            activity.currentBitmap = ImageUtil.viewToBitmap(activity.testImage);
            // Before the board exists only currentBitmap is set, and no brush is changed.
            if (activity.doodleController != null) {
                activity.doodleController.setColor(new DoodleColor(activity.currentBitmap));
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.stylePreviews.length;
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        public final ImageView style;

        public StyleHolder(View itemView) {
            super(itemView);
            style = itemView.findViewById(R.id.iv_style);
        }
    }
}
