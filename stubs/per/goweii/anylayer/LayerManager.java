package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for AnyLayer's layer animation and listener types (AnyLayer is not served by Maven Central).
 */
public class LayerManager {
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnVisibleChangeListener {
        void onShow(AnyLayer anyLayer);

        void onDismiss(AnyLayer anyLayer);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }
}
