/*
 * Adds even gaps around the cells of a grid RecyclerView by splitting the spacing between
 * neighbouring columns. spanCount must match the layout's column count and must not be zero.
 */
package app.pdf.watermark;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With includeEdge, spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20
        // and 10/30, so every inner gap and both outer edges come to 30. Without includeEdge they
        // get 0/20, 10/10 and 20/0.
        int column = position % spanCount;

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, because every row already gets bottom spacing,
            // which separates it from the next row.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.bottom = spacing;
            }
            // In the layout without edges, position 0 also gets top and bottom spacing.
            if (position == 0) {
                outRect.bottom = spacing;
                outRect.top = spacing;
            }
        }
    }
}
