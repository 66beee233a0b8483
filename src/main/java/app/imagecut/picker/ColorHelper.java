package app.imagecut.picker;

public class ColorHelper {
    /** The colour with its alpha set to the fraction (0 to 1). */
    public static int applyAlpha(int color, float alpha) {
        // Any alpha already in the colour is replaced. For example, 0.5 rounds to 128 (0x80), so
        // 0xFF2196F3 becomes 0x802196F3.
        return (Math.round(alpha * 255) << 24) | (color & 0xFFFFFF);
    }
}
