/*
 * Picker entry: a photo path plus a flag, where 1 means selected and 0 not.
 */
package app.watermark.ui;

public class PhotoItem {
    public String path;
    public int selected = 0;


}
