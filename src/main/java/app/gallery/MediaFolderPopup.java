/*
 * Shows media folders in a full-screen popup over a translucent dark background, listed in a
 * RecyclerView. The constructor turns a null folder list into an empty one, builds the window and
 * adapter in initView, then calls initListeners. initListeners makes a tap on the root slide the
 * panel out and gives the adapter a PopupBinder that points back to this popup. animatePopup
 * slides rootView vertically and dismisses the window once an exit animation ends or is cancelled.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.time_watermarking_two.R;
import com.raldator.time_watermarking_two.utils.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderPopup {

    public List<MediaSelectorFolder> folders;
    public FolderAdapter folderAdapter;
    public PopupWindow popupWindow;

    /**
     * Not assigned in this class, but animatePopup reads its height, so it must be set before any
     * animation runs.
     */
    public View anchorView;
    public View rootView;
    public Context context;

    public interface FolderSelectCallback {

    }

    public FolderSelectCallback folderListener;

    /**
     * Hands a folder tap back to this popup.
     */
    public static class PopupBinder implements FolderChangeListener {
        public final MediaFolderPopup popup;

        public PopupBinder(MediaFolderPopup popup) {
            this.popup = popup;
        }
    }


    public MediaFolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> selectorFolders) {
        folders = selectorFolders == null ? new ArrayList<MediaSelectorFolder>() : selectorFolders;
        this.context = context;
        initView();
        // Must follow initView, because it dereferences rootView and folderAdapter, which are
        // created there.
        initListeners();
    }

    public final void initView() {
        // The null check makes repeat calls do nothing, so the first window, adapter and rootView
        // are kept.
        if (popupWindow == null) {
            // -1 is MATCH_PARENT for both dimensions, so the window covers the screen. Disabling
            // clipping lets it extend past the screen bounds.
            popupWindow = new PopupWindow(-1, -1);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
            popupWindow.setClippingEnabled(false);
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_media_view_time_watermarking_two, null, false);
            RecyclerView folderListView = contentView.findViewById(R.id.rv_folder);
            rootView = contentView.findViewById(R.id.ll_root);
            folderListView.setLayoutManager(new LinearLayoutManager(context));
            folderAdapter = new FolderAdapter(folders);
            folderListView.setItemAnimator(new DefaultItemAnimator());
            folderListView.setAdapter(folderAdapter);
            popupWindow.setContentView(contentView);
        }
    }

    public final void initListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animatePopup(false);
            }
        });
        folderAdapter.listener = new PopupBinder(this);
    }

    public final void animatePopup(boolean enter) {
        ObjectAnimator animator;
        if (enter) {
            //从底部移入到原位
            animator = ObjectAnimator.ofFloat(rootView, "translationY", context.getResources().getDisplayMetrics().heightPixels - anchorView.getHeight(), 0);
        } else {
            //从原位移出到底部
            animator = ObjectAnimator.ofFloat(rootView, "translationY", 0, context.getResources().getDisplayMetrics().heightPixels - anchorView.getHeight());
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both end and cancel dismiss on exit, so the window still closes if the slide-out
                // is interrupted; an entering animation never dismisses.
                if (!enter) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (!enter) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
