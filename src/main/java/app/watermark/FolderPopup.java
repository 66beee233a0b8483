/*
 * Shows a full-screen popup holding a RecyclerView of media folders and slides its content in or
 * out vertically. The constructor builds the window and adapter once, then wires two ways out.
 * Tapping the root layout slides the popup out. Choosing a folder calls FolderSelectHandler, which
 * refills the photo grid of the WatermarkSimplePhotoActivity reached through selectListener and
 * then slides out. anchorView and selectListener are public fields set by callers; animatePopup
 * reads anchorView, so it must be set before any animation runs.
 */
package app.watermark;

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

import com.raldator.field_watermark.ui.R;
import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;
import com.raldator.field_watermark.utils.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;
import app.watermark.ui.PhotoItem;

public class FolderPopup {
    public Context context;
    public List<MediaSelectorFolder> folders;
    public View rootLayout;
    public FolderListAdapter folderAdapter;
    public PopupWindow popupWindow;

    public FolderSelectListener selectListener;
    public View anchorView;

    public FolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> folders) {
        // A null list becomes an empty one so the adapter always has a list to bind.
        this.folders = folders == null ? new ArrayList<>() : folders;
        this.context = context;
        initPopup();
        bindListeners();
    }

    public final void initPopup() {
        // The guard makes repeated calls reuse the existing window instead of inflating a second
        // one.
        if (popupWindow == null) {
            // -1 is MATCH_PARENT for both width and height, so the window covers the whole screen.
            popupWindow = new PopupWindow(-1, -1);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
            // With clipping disabled the window may extend past the screen edges.
            popupWindow.setClippingEnabled(false);
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_media_view, null, false);
            RecyclerView rlFolder = contentView.findViewById(R.id.rv_folder);
            rootLayout = contentView.findViewById(R.id.ll_root);
            rlFolder.setLayoutManager(new LinearLayoutManager(context));
            folderAdapter = new FolderListAdapter(folders);
            rlFolder.setItemAnimator(new DefaultItemAnimator());
            rlFolder.setAdapter(folderAdapter);
            popupWindow.setContentView(contentView);
        }
    }

    /**
     * Must run after initPopup, because it uses rootLayout and folderAdapter, which are created
     * there.
     */
    public final void bindListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePopup(false);
            }
        });
        folderAdapter.itemListener = new FolderSelectHandler();
    }

    public interface FolderSelectListener {

    }

    /**
     * Offset = heightPixels minus (int)(anchor height × density + 0.5). For example, a 2000 px
     * screen, a 48 px anchor and density 3 give 2000 − 144 = 1856. Showing moves rootLayout's
     * translationY from 1856 to 0, and hiding moves it from 0 to 1856, linearly over 300 ms.
     */
    public final void animatePopup(boolean isShow) {
        ObjectAnimator rootAnimator;
        if (isShow) {
            rootAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY"
                    ,
                    context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f),
                    0
            );
        } else {
            rootAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY"
                    ,
                    0,
                    context.getResources().getDisplayMetrics().heightPixels - (int) (anchorView.getHeight() * context.getResources().getDisplayMetrics().density + 0.5f)

            );
        }
        rootAnimator.setInterpolator(new LinearInterpolator());
        rootAnimator.setDuration(300);
        rootAnimator.start();
        rootAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismissing only after the hide animation ends or is cancelled lets the slide-out
                // be seen; a show animation leaves the window open.
                if (!isShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (!isShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    public class FolderSelectHandler implements FolderSelectCallback {
        @Override
        public void onFolderSelect(int position) {
            if (selectListener != null) {
                // The listener is cast to SimplePhotoActivityHolder, and its activity's photoList
                // is rebuilt in place from the chosen folder.
                WatermarkSimplePhotoActivity activity = ((SimplePhotoActivityHolder) selectListener).activity;
                activity.photoList.clear();
                activity.titleText.setText(activity.folderList.get(position).name);
                // The folder at position 0 skips its file at index 0; for example, files a, b, c
                // give photo items b and c. Any other folder copies all of its files.
                if (position == 0) {
                    for (int j = 1; j < activity.folderList.get(position).files.size(); j++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = activity.folderList.get(position).files.get(j).path;
                        // Each rebuilt item starts with selected = 0, so earlier selections are
                        // not carried over.
                        photoItem.selected = 0;
                        activity.photoList.add(photoItem);
                    }
                } else {
                    for (int j = 0; j < activity.folderList.get(position).files.size(); j++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = activity.folderList.get(position).files.get(j).path;
                        photoItem.selected = 0;
                        activity.photoList.add(photoItem);
                    }
                }
                activity.photoAdapter.notifyDataSetChanged();
            }
            // Runs even with no selectListener, so choosing a folder always starts the slide-out.
            animatePopup(false);
        }
    }
}
