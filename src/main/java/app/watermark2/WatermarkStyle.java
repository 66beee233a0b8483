package app.watermark2;

/**
 * One watermark style of the list, by its number.
 */
public class WatermarkStyle {
    public int type;

    public WatermarkStyle(int type) {
        this.type = type;
    }
}
