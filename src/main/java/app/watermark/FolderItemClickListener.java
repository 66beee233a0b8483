/*
 * Handles a tap on one row of a FolderListAdapter. It makes that folder the only one flagged
 * isAllPhotos, clearing the flag on the others, and redraws the list. It then reports the position
 * to the adapter's itemListener.
 */
package app.watermark;

import android.view.View;

public class FolderItemClickListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final int position;

    public FolderItemClickListener(FolderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FolderListAdapter adapter = this.adapter;
        int position = this.position;

        // The size check keeps get(position) from throwing. Tapping the row that is already
        // flagged skips the relabel and redraw, but the listener below is still told.
        if (adapter.folders != null && adapter.folders.size() > position && !adapter.folders.get(position).isAllPhotos) {
            int size = adapter.folders.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    adapter.folders.get(position).isAllPhotos = true;
                } else {
                    if (adapter.folders.get(i).isAllPhotos) {
                        adapter.folders.get(i).isAllPhotos = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Runs even when the list is null or the position is out of range.
        if (adapter.itemListener != null) {
            adapter.itemListener.onFolderSelect(this.position);
        }
    }
}
