package app.watermark2;

/**
 * One watermark style of the list, by its number.
 */
public class ZoomAnimator {
    public int type;

    public ZoomAnimator(int type) {
        this.type = type;
    }
}
