package app.watermark;

import android.view.View;

/**
 * Routes translation through TranslationState when USE_COMPAT is set, otherwise uses View
 * directly.
 */
public final class ViewTranslationCompat {

    public static float getTranslationX(View view) {
        return TranslationState.USE_COMPAT ? TranslationState.of(view).translationX : view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return TranslationState.USE_COMPAT ? TranslationState.of(view).translationY : view.getTranslationY();
    }

    public static void setTranslationX(View view, float translationX) {
        if (TranslationState.USE_COMPAT) {
            TranslationState state = TranslationState.of(view);
            // Unchanged values skip the update entirely.
            if (state.translationX != translationX) {
                View viewInUpdater = state.viewRef.get();
                if (viewInUpdater != null) {
                    // The pending updater is applied to the referenced view before the new value
                    // replaces the old one.
                    state.applyUpdater(state.updater, viewInUpdater);
                }
                state.translationX = translationX;
                state.scheduleUpdate();
            }
            return;
        }
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        if (TranslationState.USE_COMPAT) {
            TranslationState state = TranslationState.of(view);
            if (state.translationY != translationY) {
                View viewInUpdater = state.viewRef.get();
                if (viewInUpdater != null) {
                    state.applyUpdater(state.updater, viewInUpdater);
                }
                state.translationY = translationY;
                state.scheduleUpdate();
            }
            return;
        }
        view.setTranslationY(translationY);
    }
}
