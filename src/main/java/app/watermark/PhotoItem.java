/*
 * Plain holder pairing a text string with an int size.
 */
package app.watermark;

public class PhotoItem {
    public String text;
    public int size;
}
