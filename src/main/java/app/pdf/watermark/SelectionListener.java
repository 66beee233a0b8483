/*
 * Callback the page adapters use to report a tap on an item; WatermarkItemAdapter always passes
 * true.
 */
package app.pdf.watermark;

public interface SelectionListener {
    public void onSelected(boolean b);
}
