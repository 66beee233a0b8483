package app.imagecut.picker;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

/**
 * Base for loader callbacks that load cursors through a {@link LoaderManager}.
 */
public abstract class AlbumLoaderBase implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Both fields stay null until a subclass sets them. AlbumPickerLoader does this in
     * setupPicker.
     */
    public Context context;
    public LoaderManager loaderManager;
}
