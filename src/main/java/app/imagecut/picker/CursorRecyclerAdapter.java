/*
 * Backs a RecyclerView with a Cursor. Item count and stable ids come from the cursor's rows and
 * its _id column. swapCursor moves the observers from the old cursor to the new one, and a
 * DataSetObserver keeps dataValid in step with the cursor, so an invalidated cursor shows as an
 * empty list. onBindViewHolder only works for PhotoGridAdapter, because it casts both itself and
 * the holder to that adapter's types; it then reads a Photo from the current row, shows its
 * selection state and loads a square thumbnail. Content changes reach onContentChanged, which does
 * nothing unless a subclass overrides it.
 */
package app.imagecut.picker;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.imagepicker.model.Photo;
import com.raldator.imagecuttingfour.imagepicker.widget.SquareRelativeLayout;
import com.raldator.imagecuttingfour.ui.R;

/**
 * - Wrapper class
 * - Use this instead of a normal Recyclerview adapter if you need
 * to access the underlying Cursor.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * False with no cursor or after the cursor is invalidated; getItemCount then reports 0 and
     * binding throws.
     */
    public boolean dataValid;
    public Cursor cursor;
    /**
     * Index of _id in the current cursor, or -1 when there is no cursor.
     */
    public int idColumn;
    public DataSetObserver dataSetObserver;
    public ContentChangeObserver changeObserver;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.dataValid = cursorPresent;
        // A cursor without an _id column throws here, because getColumnIndexOrThrow requires it.
        this.idColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
        this.changeObserver = new ContentChangeObserver();
        this.dataSetObserver = new CursorDataSetObserver();

        if (cursorPresent) {
            if (changeObserver != null) cursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null) cursor.registerDataSetObserver(dataSetObserver);
        }

        // Stable ids rely on getItemId returning each row's _id.
        setHasStableIds(true);
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. The returned old Cursor is <em>not</em>
     * closed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor changes nothing and returns null, not that cursor.
        if (newCursor == cursor) return null;

        Cursor oldCursor = cursor;
        if (cursor != null) {
            // The observers leave the old cursor, so its later changes no longer affect this
            // adapter.
            if (changeObserver != null) cursor.unregisterContentObserver(changeObserver);
            if (dataSetObserver != null) cursor.unregisterDataSetObserver(dataSetObserver);
        }

        cursor = newCursor;
        if (cursor != null) {
            if (changeObserver != null) cursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null) cursor.registerDataSetObserver(dataSetObserver);

            // The _id index is looked up again, because the new cursor may order its columns
            // differently.
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            // A null cursor empties the list: idColumn becomes -1 and the count becomes 0.
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }

        return oldCursor;
    }

    public void onContentChanged() {
    }

    // Returns the number of items in the cursor
    @Override
    public int getItemCount() {
        // For example, a valid cursor of 12 rows gives 12, and an invalidated one gives 0.
        return (dataValid && cursor != null) ? cursor.getCount() : 0;
    }

    // Returns the ID for the item at "pos"
    @Override
    public long getItemId(int pos) {
        // Moves the shared cursor as a side effect; an invalid state or a missing row yields id 0.
        if (dataValid && cursor != null && cursor.moveToPosition(pos)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (!dataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid"
            );
        }

        // Every row read below assumes the cursor sits on this position.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        PhotoGridAdapter adapter = (PhotoGridAdapter) this;
        PhotoGridAdapter.PhotoViewHolder holder = (PhotoGridAdapter.PhotoViewHolder) viewHolder;
        // The cursor must also carry the _display_name and _data columns, which are read here by
        // name.
        Photo photo = new Photo(cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("_display_name")),
                cursor.getString(cursor.getColumnIndex("_data")));
        cursor.getPosition();
        SquareRelativeLayout layout = holder.cell;
        if (layout != null) {
            // With a limit above 1, the text mask shows on selected photos and the icon is hidden;
            // with a limit of 1, the icon always shows and switches between the selected and
            // normal images.
            if (adapter.selectionLimit > 1) {
                // Multi-select: selected photos show the mask
                layout.selectText.setVisibility(!adapter.selectedPaths.contains(photo.getPath()) ? View.GONE : View.VISIBLE);
                holder.cell.selectImage.setVisibility(View.GONE);
            } else {
                layout.selectText.setVisibility(View.GONE);
                holder.cell.selectImage.setVisibility(View.VISIBLE);
                holder.cell.selectImage.setImageResource(adapter.selectedPaths.contains(photo.getPath())
                        ? R.mipmap.picker_photo_select_select_image_cutting
                        : R.mipmap.picker_photo_select_normal_image_cutting);
            }
        }

        // The configured loader must be a GlideImageLoader; the thumbnail is requested at
        // itemWidth by itemWidth.
        ImageLoader loader = PickerConfig.config.loader;
        PhotoPickerActivity activity = adapter.activity;
        ImageView photoView = holder.cell.photoView;
        Uri uri = new Uri.Builder().scheme("file").path(photo.getPath()).build();
        int size = adapter.itemWidth;
        ((GlideImageLoader) loader).loadResized(activity, photoView, uri, size, size);
        // A new listener on each bind ties the click to this photo, since holders are reused for
        // other rows.
        holder.cell.photoView.setOnClickListener(new PhotoClickListener(adapter, photo));
        holder.cell.setTag(photo.getPath());
    }

    /**
     * Built with new Handler(), so the thread that constructs the adapter needs a Looper and
     * onChange runs on that thread; self notifications are delivered too.
     */
    public class ContentChangeObserver extends ContentObserver {
        public ContentChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    /**
     * onChanged marks the data valid again, and onInvalidated marks it invalid so the list shows
     * as empty; both trigger a full refresh.
     */
    public class CursorDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
