/*
 * Drives the picker's photo grid. setupPicker builds a PhotoGridAdapter, optionally behind a
 * header wrapper whose camera tile creates an empty jpg and starts a capture into it. The
 * LoaderManager callbacks then feed the adapter cursors from ImageCursorLoader. Loads always use
 * loader id 1, with the album passed in the args bundle under ARGS_ALBUM: initAlbumLoader starts
 * with the all-photos album and restartAlbumLoader switches albums. setupPicker has to run first,
 * since it sets the context, loaderManager and adapter that the other methods use. Selected paths
 * are exposed and removed through PhotoListSource.
 */
package app.imagecut.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.imagepicker.activity.CaptureTempActivity;
import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.imagepicker.model.Album;
import com.raldator.imagecuttingfour.ui.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads the photos of an album through a {@link android.app.LoaderManager} and binds them
 * to a {@link PhotoGridAdapter}.
 */
public class AlbumPickerLoader extends AlbumLoaderBase implements PhotoListSource {
    /**
     * Set only by initAlbumLoader; restartAlbumLoader does not update it.
     */
    public Album currentAlbum;
    /**
     * Null until setupPicker runs; the loader callbacks and the selection methods all go through
     * it.
     */
    public PhotoGridAdapter adapter;

    /**
     * Binds the photo grid of the given activity, optionally with a camera header.
     *
     * @param activity   The activity containing the view for this loader.
     * @param container  The container for this loader's view that will be populated with photos.
     * @param numColumns The number of columns to show in the grid of photos.
     */
    public void setupPicker(@NonNull Activity activity,
                            @NonNull RecyclerView container,
                            PhotoGridAdapter.PhotoSelectionListener listener,
                            int selectionLimit,
                            int gridPadding,
                            int numColumns,
                            final CameraIntentHelper cameraHelper) {
        // activity has to be a PhotoPickerActivity, because it is passed to the adapter
        // constructor cast to that type; the adapter starts with no cursor, so it shows nothing
        // until the first load finishes.
        this.context = activity;
        loaderManager = activity.getLoaderManager();

        // Initialize the adapter
        adapter = new PhotoGridAdapter((PhotoPickerActivity) activity, null, numColumns, gridPadding);
        adapter.listener = listener;
        adapter.selectionLimit = selectionLimit;

        // Without a camera helper the grid adapter is set directly and there is no capture tile.
        if (cameraHelper == null) {
            container.setAdapter(adapter);
        } else {

            HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter();

            // The container is passed as parent only for layout params; the view is not attached
            // here and is added to the wrapper as a header instead.
            View header = LayoutInflater.from(activity).inflate(R.layout.item_picker_capture_image_cutting_four, container, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
            // view.
            RecyclerView.ViewHolder captureHolder = new RecyclerView.ViewHolder(header) {
            };

            captureHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = cameraHelper.fragment;

                    // When the helper has a fragment, it takes precedence over the activity for
                    // the package manager, the context and launching.
                    final PackageManager packageManager = fragment!=null ? fragment.getActivity().getPackageManager() : cameraHelper.activity.getPackageManager();
                    // If no installed app handles ACTION_IMAGE_CAPTURE, the tap does nothing.
                    boolean hasCapture = packageManager.queryIntentActivities(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                            PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                    if (hasCapture) {
                        // Create an empty, time-stamped jpg in the picture directory
                        File pictureDir = cameraHelper.pictureDir;
                        // A null pictureDir leaves pictureFile null, which skips the capture
                        // below.
                        if (pictureDir != null) {
                            if (!pictureDir.exists()) {
                                cameraHelper.pictureDir.mkdirs();
                            }
                            // Names have one-second resolution, so a second tap within the same
                            // second reuses the name, and the earlier file is deleted and
                            // recreated empty.
                            String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                            cameraHelper.pictureFile = new File(cameraHelper.pictureDir, fileName + ".jpg");
                            if (cameraHelper.pictureFile.exists()) {
                                cameraHelper.pictureFile.delete();
                            }
                            // If the empty file cannot be created, pictureFile is cleared and no
                            // capture starts.
                            try {
                                cameraHelper.pictureFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                cameraHelper.pictureFile = null;
                            }
                        } else {
                            cameraHelper.pictureFile = null;
                        }
                        if (cameraHelper.pictureFile != null) {
                            Context mContext = cameraHelper.fragment != null ? cameraHelper.fragment.getContext() : cameraHelper.activity;
                            // From Android N on, a file Uri cannot be handed to another app, so a
                            // FileProvider content Uri is built instead; its authority is the
                            // package name plus .provider and must match a declared provider.
                            final Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", cameraHelper.pictureFile) :
                                    Uri.fromFile(cameraHelper.pictureFile);

                            // Sony devices capture through CaptureTempActivity
                            if (BuildProps.brand == BuildProps.Brand.SONY) {
                                // On the brand checked above, the capture goes through
                                // CaptureTempActivity with the target Uri in the capture_uri
                                // extra; the result comes back with request code 1111 to whichever
                                // of the fragment or activity started it.
                                Intent intent = new Intent();
                                intent.setClass(cameraHelper.fragment != null ? cameraHelper.fragment.getActivity() : cameraHelper.activity, CaptureTempActivity.class);
                                intent.putExtra("capture_uri", photoUri);
                                if (cameraHelper.fragment != null) {
                                    cameraHelper.fragment.startActivityForResult(intent, 1111);
                                } else if (cameraHelper.activity != null) {
                                    cameraHelper.activity.startActivityForResult(intent, 1111);
                                }
                            } else {
                                // Other devices start the camera through the helper with the same
                                // target Uri.
                                cameraHelper.startCamera(photoUri);
                            }
                        }
                    }
                }
            });

            if (captureHolder.itemView != null) {
                // The capture tile becomes the wrapper's header, placed ahead of the grid items.
                wrapperAdapter.headerViews.add(captureHolder.itemView);

                wrapperAdapter.notifyDataSetChanged();
            } else {
                throw new RuntimeException("header is null");
            }

            //设置Adapter
            RecyclerView.Adapter wrapperedAdapter = adapter;
            // Detaches any earlier inner adapter: its rows are reported as removed after the
            // headers and the wrapper's observer is unregistered from it.
            if (wrapperAdapter.innerAdapter != null) {
                wrapperAdapter.notifyItemRangeRemoved(wrapperAdapter.getHeaderCount(), wrapperAdapter.innerAdapter.getItemCount());
                wrapperAdapter.innerAdapter.unregisterAdapterDataObserver(wrapperAdapter.dataObserver);
            }
            wrapperAdapter.innerAdapter = wrapperedAdapter;
            // Registering the wrapper's observer lets changes in the grid adapter reach the
            // wrapper; since the grid adapter has no cursor yet, the insert below covers zero
            // items.
            wrapperedAdapter.registerAdapterDataObserver(wrapperAdapter.dataObserver);
            wrapperAdapter.notifyItemRangeInserted(wrapperAdapter.getHeaderCount(), wrapperAdapter.innerAdapter.getItemCount());

            container.setAdapter(wrapperAdapter);

        }


    }

    /**
     * Delegates to the adapter, so it fails if setupPicker has not run.
     */
    public ArrayList<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // args must be non-null; a bundle without an album gives a null loader.
        Album album = args.getParcelable("ARGS_ALBUM");
        if (album == null) {
            return null;
        }
        return ImageCursorLoader.create(context, album);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter's swapCursor does not close the cursor it replaces.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so the grid stops reading a cursor the loader is
        // releasing.
        adapter.swapCursor(null);
    }

    /**
     * initLoader reuses an existing loader with id 1 along with its data, so calling this again
     * does not reload with the new args.
     */
    public void initAlbumLoader(Context context) {
        // Start loading photos for the "All" album by default
        currentAlbum = new Album(Album.ALL_ALBUM_ID, -1, context.getString(Album.ALBUM_NAME_RES), 0, "");
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", currentAlbum);
        loaderManager.initLoader(1, args, this);
    }

    /**
     * restartLoader discards any loader with id 1 and starts a new one for the given album.
     */
    public void restartAlbumLoader(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        loaderManager.restartLoader(1, args, this);
    }

    /**
     * 在选中列表中移除指定索引的资源，并刷新列表
     * @param pressentIndex 选中列表中的位置
     */
    public void removeSelectedAt(int pressentIndex) {
        PhotoGridAdapter adapter = this.adapter;
        // Removes the entry at the given index of the adapter's selection; the index refers to the
        // selection list, not to a grid position.
        adapter.selectedPaths.remove(pressentIndex);
        PhotoGridAdapter.PhotoSelectionListener listener = adapter.listener;
        if (listener != null) {
            // The listener is told that a change happened, with an empty path rather than the
            // removed one.
            listener.onItemSelected("");
        }
        // A full refresh redraws the selection marker of every visible cell.
        adapter.notifyDataSetChanged();
    }

    @Override
    public List getPaths() {
        return getSelectedPaths();
    }

    @Override
    public void removeAt(int index) {
        removeSelectedAt(index);
    }

    /**
     * Matches the id used by initAlbumLoader and restartAlbumLoader.
     */
    public int getLoaderId() {
        return 1;
    }
}
