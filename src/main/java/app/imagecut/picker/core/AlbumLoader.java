/*
 * Loads albums through the activity's LoaderManager into an AlbumCursorAdapter on a ListView. bind
 * must run first, because it creates the adapter and sets the context and loaderManager that the
 * loader callbacks and release use.
 */
package app.imagecut.picker.core;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.raldator.imagecuttingfour.imagepicker.model.Album;

import app.imagecut.picker.AlbumCursorAdapter;
import app.imagecut.picker.AlbumCursorLoader;
import app.imagecut.picker.AlbumLoaderBase;

/**
 * The list of albums in the picker's popup; a tap on a row chooses that album.
 */
public class AlbumLoader extends AlbumLoaderBase {

    public interface AlbumSelectListener {
        void onAlbumSelected(Album album);
    }

    public AlbumCursorAdapter adapter;
    public int selectedPosition;
    public AlbumSelectListener listener;

    public void bind(Activity activity, ListView listView, AlbumSelectListener listener) {
        this.context = activity;
        this.loaderManager = activity.getLoaderManager();
        this.listener = listener;
        adapter = new AlbumCursorAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row's cursor becomes an Album and is marked in the adapter before the listener
            // hears of it, so the listener already sees the new selection.
            selectedPosition = position;
            Album album = Album.fromCursor((Cursor) adapter.getItem(position));
            adapter.setSelectedAlbum(album);
            listener.onAlbumSelected(album);
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Passes no selection or arguments, and sorts by DATE_TAKEN with the newest first.
        return new AlbumCursorLoader(context, AlbumCursorLoader.albumSimpleProjection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor, so the adapter stops reading the one the loader is releasing.
        adapter.swapCursor(null);
    }

    public void release() {
        // Destroys the loader registered under id 2.
        loaderManager.destroyLoader(2);
    }
}
