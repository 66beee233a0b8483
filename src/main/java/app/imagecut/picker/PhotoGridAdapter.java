/*
 * A cursor-backed adapter for the photo picker grid that tracks the absolute paths of chosen
 * photos. Each cell is inflated from a layout and given an image view created by the configured
 * GlideImageLoader, so that loader must be set in PickerConfig before the grid creates holders.
 * Cell width is the portrait screen width from ScreenUtils split evenly across the requested
 * columns, so ScreenUtils must be initialised first.
 */
package app.imagecut.picker;

import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.imagepicker.widget.SquareRelativeLayout;
import com.raldator.imagecuttingfour.ui.R;
import com.blankj.utilcode.util.ToastUtils;


import java.util.ArrayList;

/**
 * 图片库的列表适配器
 * */
public class PhotoGridAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    public PhotoPickerActivity activity;
    /**
     * 图片选择回调
     * */
    public PhotoSelectionListener listener;

    public final LayoutInflater inflater;
    /**
     * 限制选择相片的数量
     * */
    public int selectionLimit = 1;

    public final int itemWidth;

    public ArrayList<String> selectedPaths;

    /**
     * Recreates the list if it has been set to null, so callers always get a non-null list.
     */
    public ArrayList<String> getSelectedPaths() {
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        if (selectedPaths.size() > 0) {
            Log.e("12311", selectedPaths.get(0));
        }
        return selectedPaths;
    }
    public PhotoGridAdapter(PhotoPickerActivity activity, Cursor c, int photoCount, int columnNum) {
        super(activity, c);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        // This is integer division: on a 1080-pixel-wide screen with 4 columns, each item is 270
        // px and any remainder is dropped. columnNum must be positive or this divides by zero.
        this.itemWidth = ScreenUtils.screenSize.x / columnNum;

        selectedPaths = new ArrayList<>();
    }

    public interface PhotoSelectionListener {
        void onItemSelected(String absolutePath);
    }

    public void showMaxCountToast() {
        ToastUtils utils = ToastUtils.make();
        utils.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        utils.show(com.blankj.utilcode.util.ViewUtils.layoutId2View(R.layout.img_count_max_image_cutting_four));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = inflater.inflate(R.layout.picker_photo_item_image_cutting_four, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemLayout);
        SquareRelativeLayout photoCell = itemLayout.findViewById(R.id.photo_cell);
        // The cast requires the configured loader to be a GlideImageLoader; any other ImageLoader
        // throws ClassCastException here.
        photoCell.setPhotoView(((GlideImageLoader) PickerConfig.config.loader).createCroppedImageView(parent.getContext()));
        return holder;
    }

    /**
     * 图片列表的ViewHolder
     * */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SquareRelativeLayout cell;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.photo_cell);
        }
    }
}
