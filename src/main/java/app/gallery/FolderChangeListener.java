/*
 * Marker type with no methods. FolderClickListener expects the instance it holds to be a
 * MediaFolderPopup.PopupBinder.
 */
package app.gallery;

public interface FolderChangeListener {
}
