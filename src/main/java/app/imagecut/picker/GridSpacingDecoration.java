/*
 * Gives every grid item an equal 1dp inset on all four sides. Adjacent items end up 2dp apart, and
 * edge items sit 1dp from the list's border.
 */
package app.imagecut.picker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置GridView的间隔
 * */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration() {
        super();
        this.spacing = ScreenUtils.dpToPx(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast assumes the list uses a GridLayoutManager. Items with no adapter position get
        // no inset.
        int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
