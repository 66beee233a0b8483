/*
 * One photo in the grid: its file path, and a selection flag that is 1 when the photo is chosen
 * and 0 otherwise.
 */
package app.gallery;

public class PhotoItem {
    public String path;
    public int selected;
}
