/*
 * Builds a full-screen popup with a dimmed backdrop and a vertical list of media folders, and
 * slides its content in and out along the y axis. The constructor builds the views first and then
 * attaches listeners, which need rootLayout and adapter to exist. anchorView must be assigned
 * before animatePopup runs, because both directions read its height. Tapping the backdrop runs the
 * slide-out, and the window is dismissed when that animation ends or is cancelled.
 */
package app.watermark.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderPopup {
    public List<MediaSelectorFolder> folders;//全部相册
    public Context context;
    public PopupWindow popupWindow;
    public View rootLayout;
    public FolderAdapter adapter;
    /**
     * Must be set by the caller before animatePopup; the constructor never assigns it.
     */
    public View anchorView;
    public FolderSelectListener listener;

    /**
     * Hands a folder tap back to this popup.
     */
    public static class PopupListener implements app.watermark.ui.FolderSelectListener {
        public final MediaFolderPopup popup;

        public PopupListener(MediaFolderPopup popup) {
            this.popup = popup;
        }
    }

    public interface FolderSelectListener {
    }

    /**
     * A null folder list is replaced with an empty one, so the adapter never receives null.
     */
    public MediaFolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> folders) {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        this.folders = folders;
        this.context = context;
        initView();
        initListeners();
    }

    public final void initView() {
        // The guard makes repeated calls return without building a second window or adapter.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
            // With clipping disabled, the window may extend past the screen edges, including under
            // the system bars.
            popupWindow.setClippingEnabled(false);
            View contentView = LayoutInflater.from(context).inflate(R.layout.watermark_removal_popup_media_view, null, false);
            RecyclerView rv_folder = contentView.findViewById(R.id.rv_folder);
            rootLayout = contentView.findViewById(R.id.ll_root);
            rv_folder.setLayoutManager(new LinearLayoutManager(context));
            adapter = new FolderAdapter(this.folders);
            rv_folder.setItemAnimator(new DefaultItemAnimator());
            rv_folder.setAdapter(adapter);
            popupWindow.setContentView(contentView);
        }
    }

    public final void initListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePopup(false);
            }
        });
        // Folder taps in the adapter are routed back to this popup through PopupListener.
        adapter.listener = new PopupListener(this);
    }


    public final void animatePopup(final boolean show) {
        ObjectAnimator animator;
        if (show) {
            // The travel distance is screen height minus the anchor height times density, rounded.
            // For example, 2000 px with a 50 px anchor at density 3 gives 2000 - 150 = 1850 px,
            // and showing animates from 1850 to 0.
            animator = ObjectAnimator.ofFloat(rootLayout, "translationY", context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f), 0);
        } else {
            animator = ObjectAnimator.ofFloat(rootLayout, "translationY", 0, context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f));
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        // The listener is added after start(), which still works because the end callback arrives
        // on a later frame.
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hide direction dismisses the window; the show direction leaves it open.
                if (!show) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!show) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
