/*
 * Shows the album's folders in a full-screen popup over a dimmed background; choosing a folder
 * refills the activity's photo grid and closes the popup. show takes the list from
 * activity.folders when it exists, then slides the content up from one screen height below. hide
 * slides it back down and dismisses the window only when the 300 ms animation ends. selected is
 * shared between binding, which draws the check mark, and choose, which sets it.
 */
package lib.app.mosaic.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.mosaic_character.R;
import com.raldator.mosaic_character.photoutil.MediaSelectorFolder;
import com.raldator.mosaic_character.ui.MosaicCharacterAlbumActivity;

import java.util.ArrayList;
import java.util.List;

import app.gallery.PhotoItem;

/**
 * The album's folders over the whole screen, sliding in from the bottom; a folder fills the grid.
 */
public class FolderPopup {
    public final MosaicCharacterAlbumActivity activity;
    /**
     * Not final because show replaces it with the activity's list; after that the adapter reads
     * that same list.
     */
    public List<MediaSelectorFolder> folders;
    public final PopupWindow popupWindow;
    public final View rootView;
    public final RecyclerView.Adapter<FolderHolder> adapter;
    public int selected;

    public FolderPopup(Context context, List<MediaSelectorFolder> folders) {
        activity = (MosaicCharacterAlbumActivity) context;
        // A null list becomes an empty one, so getItemCount and binding have a list to read before
        // the first show.
        this.folders = folders == null ? new ArrayList<>() : folders;
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));
        // With clipping off, the full-screen window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_folder_mosaic_character, null, false);
        rootView = contentView.findViewById(R.id.ll_root);
        // A tap on the root area closes the popup through the slide-out animation, not at once.
        rootView.setOnClickListener(v -> hide());
        RecyclerView folderList = contentView.findViewById(R.id.rv_folder);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<FolderHolder>() {
            @NonNull
            @Override
            public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_mosaic_character, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
                MediaSelectorFolder folder = folders.get(position);
                Glide.with(holder.itemView).load(folder.coverPath).placeholder(R.mipmap.icon_cover_mosaic_character).into(holder.cover);
                holder.title.setText(folder.folderName);
                // The count is formatted from folder.files.size().
                holder.count.setText(activity.getString(R.string.folder_count_mosaic_character, folder.files.size()));
                holder.check.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
                holder.videoBadge.setVisibility(folder.isAllVideos ? View.VISIBLE : View.GONE);
                // The position is read when the row is clicked, not when it was bound, so the
                // click still matches the row after the list has changed.
                holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        };
        folderList.setAdapter(adapter);
        popupWindow.setContentView(contentView);
    }

    /**
     * The grid shows the folder's photos (the all-photos folder without its header) under its name.
     */
    public void choose(int position) {
        selected = position;
        MediaSelectorFolder folder = folders.get(position);
        activity.photoItems.clear();
        // The all-photos folder skips its header at index 0, while other folders start at 0; for
        // example, an all-photos folder with five entries gives four grid items.
        for (int i = folder.isAllPhotos ? 1 : 0; i < folder.files.size(); i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.path = folder.files.get(i).filePath;
            activity.photoItems.add(photoItem);
        }
        activity.titleText.setText(folder.folderName);
        activity.photoAdapter.notifyDataSetChanged();
        // Rebinds the popup rows so the check mark moves to the newly selected folder.
        adapter.notifyDataSetChanged();
        hide();
    }

    public void show(View anchor) {
        // Keeps the constructor's list when the activity has not loaded folders yet.
        if (activity.folders != null) folders = activity.folders;
        adapter.notifyDataSetChanged();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Starts one full screen height down, for example 1920 px, so the content begins fully off
        // screen and slides up to 0.
        slide(activity.getResources().getDisplayMetrics().heightPixels, 0).start();
    }

    public void hide() {
        ObjectAnimator out = slide(0, activity.getResources().getDisplayMetrics().heightPixels);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The window stays until the content has slid off screen, so it is not cut off
                // mid-animation.
                popupWindow.dismiss();
            }
        });
        out.start();
    }

    private ObjectAnimator slide(float from, float to) {
        return ObjectAnimator.ofFloat(rootView, "translationY", from, to).setDuration(300);
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView cover, check, videoBadge;
        public final TextView title, count;

        public FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_left);
            title = itemView.findViewById(R.id.tv_title);
            count = itemView.findViewById(R.id.tv_count);
            check = itemView.findViewById(R.id.iv_check);
            videoBadge = itemView.findViewById(R.id.iv_video_type);
        }
    }
}
