/*
 * Marker type with no methods; FolderClickListener casts it to MediaFolderPopup.PopupListener.
 */
package app.watermark.ui;

public interface FolderSelectListener {
}
