/*
 * Toggles a photo's selection in a PhotoGridAdapter when its cell is tapped. With a limit of one,
 * the tap replaces any earlier choice; otherwise a tap adds or removes the path, up to the
 * adapter's limit. Each change tells the optional listener the path and redraws the whole grid.
 */
package app.imagecut.picker;

import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.model.Photo;

public class PhotoClickListener implements View.OnClickListener {

    public final Photo photo;

    public final PhotoGridAdapter adapter;

    public PhotoClickListener(PhotoGridAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionLimit == 1) {
            // Removing the list from itself clears it, so only this path stays selected, even when
            // it was already chosen.
            adapter.selectedPaths.removeAll(adapter.selectedPaths);
            adapter.selectedPaths.add(photo.getPath());
            if (adapter.listener != null) {
                adapter.listener.onItemSelected(photo.getPath());
            }
            adapter.notifyDataSetChanged();
        } else {
            // A tap on a selected photo deselects it. At the limit a toast is shown and the tap is
            // ignored.
            boolean overSize = adapter.selectedPaths.size() >= adapter.selectionLimit;
            if (adapter.selectedPaths.remove(photo.getPath())) {
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(photo.getPath());
                }
                adapter.notifyDataSetChanged();
            } else if (overSize) {
                adapter.showMaxCountToast();
            } else {
                adapter.selectedPaths.add(photo.getPath());
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(photo.getPath());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
