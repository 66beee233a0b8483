package app.watermark;

/**
 * Told which folder of the folder list was tapped.
 */
public interface FolderSelectCallback {
    /**
     * The position is the index of the tapped row in the folder list.
     */
    void onFolderSelect(int position);
}
