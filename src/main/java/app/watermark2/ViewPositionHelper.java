package app.watermark2;

import android.view.View;

/**
 * A layer's place is its translation within its parent.
 */
public class ViewPositionHelper {
    public static float getX(View view) {
        return view.getTranslationX();
    }

    public static float getY(View view) {
        return view.getTranslationY();
    }

    public static void setX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setY(View view, float y) {
        view.setTranslationY(y);
    }
}
