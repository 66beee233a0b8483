/*
 * A read-only preview that uses the same page item layout, showing each page bitmap at its aspect
 * ratio with the watermark overlay and no tap handling. Unlike WatermarkItemAdapter, every item
 * here must have a non-null bitmap, because binding reads its width and height directly.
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

public class WatermarkPreviewAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<PageBitmap> items;
    public Bitmap watermarkBitmap;

    public WatermarkPreviewAdapter(Context context, List<PageBitmap> items, SelectionListener listener, Bitmap watermarkBitmap) {
        this.context = context;
        this.items = items;
        this.watermarkBitmap = watermarkBitmap;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreviewHolder vh = (PreviewHolder) holder;
        vh.image.setImageBitmap(items.get(position).getBitmap());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                0
        );
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        // The ratio comes from the bitmap's own size, so with the zero height above, a 1000x1414
        // page keeps that shape at any card width.
        params.dimensionRatio = items.get(position).getBitmap().getWidth() + ":" + items.get(position).getBitmap().getHeight();
        vh.image.setLayoutParams(params);

        // A null watermark leaves the watermark view as it was.
        if (watermarkBitmap != null) {
            vh.watermark.setImageBitmap(watermarkBitmap);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the Context passed to the constructor, not the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_module_pdf_watermark_add_watermark, parent, false);
        return new PreviewHolder(v);
    }

    public class PreviewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView watermark;

        public PreviewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivPdfAlbum);
            watermark = view.findViewById(R.id.iv_watermark);
        }
    }
}
