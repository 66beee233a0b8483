/*
 * Binds an album cursor to list rows: getView moves the cursor to each position, reads an Album
 * from it, shows the name with its photo count, marks the selected album and loads the cover as a
 * thumbnail through the configured loader, which must be a GlideImageLoader because getView casts
 * it. selectedAlbum is set from outside and compared on each getView, and the setter does not
 * refresh the list, so callers have to refresh it themselves. newView and bindView fill a
 * different set of views through AlbumViewHolder.
 */
package app.imagecut.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.imagecuttingfour.imagepicker.model.Album;
import com.raldator.imagecuttingfour.ui.R;

/**
 * Adapter for a list of albums.
 */
public class AlbumCursorAdapter extends CursorAdapter {
    public final LayoutInflater inflater;
    public Album selectedAlbum;
    public Context context;


    /**
     * Passing false turns off automatic requery; the inflater is built once from the same context.
     */
    public AlbumCursorAdapter(Context context, Cursor c) {
        super(context, c, false /* auto-requery */);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedAlbum(Album selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_system_album_image_cutting_four, parent, false);
        // Caches the lookups in the tag so bindView can reach the text views without searching the
        // view tree again.
        view.setTag(new AlbumViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
        Album album = Album.fromCursor(cursor);
        holder.albumName.setText(album.getName());
        holder.photoCount.setText(context.getResources().getString(R.string.bracket_num_image_cutting, album.getPhotoCount()));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Album.fromCursor reads whatever row the cursor is on, so the move has to come first; an
        // out-of-range position throws instead of showing a stale row.
        if (!getCursor().moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        // Recycled views are reused as they are; only a missing view is inflated, using the
        // parent's context.
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_album_image_cutting_four, parent, false);
        } else {
            v = convertView;
        }
        TextView albumName = v.findViewById(R.id.tv_album);
        ImageView imgSelect = v.findViewById(R.id.img_select);
        ImageView albumThumbnail = v.findViewById(R.id.ic_album);
        Album album = Album.fromCursor(getCursor());
        albumName.setText(album.getName() + "(" + album.getPhotoCount() + ")");
        // Selection is matched by name, so every row whose name equals selectedAlbum's name shows
        // the check.
        if (selectedAlbum != null && selectedAlbum.getName().equals(album.getName())) {
            imgSelect.setVisibility(View.VISIBLE);
        } else {
            // With nothing selected, only the row whose name equals the hard-coded literal is
            // checked, so a fresh list marks that one row.
            if (selectedAlbum == null && "所有照片".equals(album.getName())) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
        }

        ((GlideImageLoader) PickerConfig.config.loader).loadImage(context, albumThumbnail, new Uri.Builder().scheme("file").path(album.getCoverPath()).build());

        return v;
    }


    /**
     * Holds the two text views found in a row, for use by bindView.
     */
    public static class AlbumViewHolder {
        public TextView albumName;
        public TextView photoCount;

        public AlbumViewHolder(View view) {
            albumName = view.findViewById(R.id.album_name);
            photoCount = view.findViewById(R.id.photo_count);
            ImageView imgSelect = view.findViewById(R.id.img_select);
        }
    }
}
