package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AnyLayer's dialog layer (not served by Maven Central): the content is inflated over
 * the activity's decor view on a coloured background; clicks are wired before the data binder runs,
 * as the library does, so a listener set in bindData replaces a dismiss listener on the same view.
 */
public class AnyLayer {

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    private final Activity activity;
    private int contentLayout;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor;
    private int backgroundResource;
    private int gravity = Gravity.CENTER;
    private final List<IDataBinder> dataBinders = new ArrayList<>();
    private LayerManager.IAnim contentAnim;
    private long animDuration = -1;
    private LayerManager.OnLayerDismissListener dismissListener;
    private LayerManager.OnVisibleChangeListener visibleChangeListener;
    private final Map<Integer, LayerManager.OnLayerClickListener> clicks = new LinkedHashMap<>();
    private FrameLayout container;
    private View content;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer backgroundResource(int resource) {
        backgroundResource = resource;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer bindData(IDataBinder binder) {
        dataBinders.add(binder);
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer onVisibleChangeListener(LayerManager.OnVisibleChangeListener listener) {
        visibleChangeListener = listener;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... viewIds) {
        for (int id : viewIds) clicks.put(id, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        return onClick((layer, v) -> {
            listener.onClick(layer, v);
            layer.dismiss();
        }, viewId);
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        return onClick((layer, v) -> layer.dismiss(), viewIds);
    }

    public AnyLayer show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        container = new FrameLayout(activity);
        if (backgroundResource != 0) {
            container.setBackgroundResource(backgroundResource);
        } else {
            container.setBackgroundColor(backgroundColor);
        }
        content = LayoutInflater.from(activity).inflate(contentLayout, container, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        container.addView(content);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            if (cancelableOnClickKeyBack) dismiss();
            return true;
        });
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        for (Map.Entry<Integer, LayerManager.OnLayerClickListener> click : clicks.entrySet()) {
            View view = getView(click.getKey());
            if (view != null) view.setOnClickListener(v -> click.getValue().onClick(this, v));
        }
        for (IDataBinder binder : dataBinders) binder.bind(this);
        if (visibleChangeListener != null) visibleChangeListener.onShow(this);
        if (contentAnim != null) withDuration(contentAnim.inAnim(content)).start();
        return this;
    }

    public <V extends View> V getView(int viewId) {
        return content == null ? null : content.findViewById(viewId);
    }

    public boolean isShow() {
        return container != null && container.getParent() != null;
    }

    private Animator withDuration(Animator animator) {
        if (animDuration >= 0) animator.setDuration(animDuration);
        return animator;
    }

    public void dismiss() {
        if (!isShow()) return;
        if (dismissListener != null) dismissListener.onDismissing(this);
        if (contentAnim == null) {
            removed();
            return;
        }
        Animator out = withDuration(contentAnim.outAnim(content));
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removed();
            }
        });
        out.start();
    }

    private void removed() {
        if (container.getParent() == null) return;
        ((ViewGroup) container.getParent()).removeView(container);
        if (dismissListener != null) dismissListener.onDismissed(this);
        if (visibleChangeListener != null) visibleChangeListener.onDismiss(this);
    }
}
