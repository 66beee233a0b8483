/*
 * Shows one card per PDF page bitmap, each sized to its page's aspect ratio, with an optional
 * watermark image layered in the same item, and reports taps through a SelectionListener. items
 * and watermarkBitmap are public fields read on every bind, so a caller that changes them must
 * notify the adapter before the cards redraw.
 */
package app.pdf.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.watermark.model.PageBitmap;

import com.raldator.module_pdf_watermark.ui.R;

import java.util.List;

public class WatermarkItemAdapter extends RecyclerView.Adapter {
    public List<PageBitmap> items;
    public SelectionListener listener = null;
    /**
     * Overlay drawn on every page that has a bitmap; while it is null, the watermark view is left
     * untouched.
     */
    public Bitmap watermarkBitmap = null;

    public WatermarkItemAdapter(Context context, List<PageBitmap> items, SelectionListener listener, Bitmap watermarkBitmap) {
        this.items = items;
        this.listener = listener;
        this.watermarkBitmap = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Pages whose bitmap is still null show no image but remain clickable.
        if (items.get(position).getBitmap() == null) {
            ((ItemHolder) holder).image.setImageBitmap(null);
        } else {
            ItemHolder vh = (ItemHolder) holder;
            vh.image.setImageBitmap(items.get(position).getBitmap());
            // Width fills the parent and height 0 lets the dimensionRatio constraint set the
            // height from the bitmap. For example, a 600x800 page gives "600:800", so a card 1080
            // px wide is 1440 px tall.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0
            );
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.dimensionRatio = items.get(position).getBitmap().getWidth() + ":" + items.get(position).getBitmap().getHeight();
            vh.image.setLayoutParams(params);

            if (watermarkBitmap != null) {
                vh.watermark.setImageBitmap(watermarkBitmap);
            }
        }
        ((ItemHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reports true whichever page was tapped, and the listener must be
                // non-null by then.
                listener.onSelected(true);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches item views itself.
        View v = inflater.inflate(R.layout.item_module_pdf_watermark_add_watermark, parent, false);
        return new ItemHolder(v);
    }

    /**
     * Looks up the root layout, page image and watermark image once per inflated item and keeps
     * them for every later bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public ImageView image;
        public ImageView watermark;

        public ItemHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.clRootView);
            image = view.findViewById(R.id.ivPdfAlbum);
            watermark = view.findViewById(R.id.iv_watermark);
        }
    }
}
