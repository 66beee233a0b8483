/*
 * The two setters do nothing when the value is unchanged. Otherwise, on the legacy path, they
 * capture the view's bounds into startBounds while the old translation still applies, then store
 * the new value and invalidate the parent.
 */
package app.watermark;

import android.view.View;

/**
 * Routes translation through ViewTransformAnimation when IS_PRE_HONEYCOMB is set, otherwise uses View
 * directly.
 */
public final class ViewTranslationCompat {

    public static float getTranslationX(View view) {
        // On the legacy path the value comes from the view's ViewTransformAnimation instance
        // rather than from the View itself.
        return ViewTransformAnimation.IS_PRE_HONEYCOMB ? ViewTransformAnimation.getInstance(view).translationX : view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return ViewTransformAnimation.IS_PRE_HONEYCOMB ? ViewTransformAnimation.getInstance(view).translationY : view.getTranslationY();
    }

    public static void setTranslationX(View view, float translationX) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
            ViewTransformAnimation state = ViewTransformAnimation.getInstance(view);
            // Equal values return early, with no bounds capture and no invalidation. Because this
            // is a float compare, 0.0 and -0.0 count as equal.
            if (state.translationX != translationX) {
                // The instance reaches its view through a reference that may be cleared. When it
                // is cleared, the bounds capture is skipped but the new value is still stored and
                // the parent is still invalidated.
                View viewInUpdater = state.viewRef.get();
                if (viewInUpdater != null) {
                    // This must come before the assignment below, so that startBounds describes
                    // the view under the old translation.
                    state.computeBounds(state.startBounds, viewInUpdater);
                }
                state.translationX = translationX;
                state.invalidateParent();
            }
            return;
        }
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
            ViewTransformAnimation state = ViewTransformAnimation.getInstance(view);
            // Same order as setTranslationX: capture bounds with the old value, store the new
            // value, then invalidate the parent.
            if (state.translationY != translationY) {
                View viewInUpdater = state.viewRef.get();
                if (viewInUpdater != null) {
                    state.computeBounds(state.startBounds, viewInUpdater);
                }
                state.translationY = translationY;
                state.invalidateParent();
            }
            return;
        }
        view.setTranslationY(translationY);
    }
}
