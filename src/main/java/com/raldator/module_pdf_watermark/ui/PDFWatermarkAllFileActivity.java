/*
 * Finds PDF files on external storage on a background thread, files each one into an all-files
 * list, and also files it into any of three app lists whose path test it passes. It then shows the
 * lists in a swipe list with four tabs. initView binds the views and listeners and checks the
 * "security" extra. It then walks the directories breadth-first, calling classifyFile for every
 * ".pdf" name, and posts message 1 to handler. The handler sorts the lists newest-first, builds
 * the adapter and hides the loading dialog. currentTab decides which list the adapter shows and
 * which list swipe positions index into. Deleting removes the disk file, the list entries and the
 * matching database records.
 */
package com.raldator.module_pdf_watermark.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.module_pdf_watermark.R;
import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.raldator.security.SecurityVerify;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.pdf.watermark.EmptyWatermarkFileClickListener;
import app.pdf.watermark.FileUtils;
import app.pdf.watermark.GridSpacingDecoration;
import app.pdf.watermark.LoadingDialog;
import app.pdf.watermark.WatermarkFileAdapter;
import app.pdf.watermark.WatermarkFileClickListener;
import app.pdf.watermark.WatermarkFileRefreshTask;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

import data.store.FileInfoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import per.goweii.anylayer.AnyLayer;

public class PDFWatermarkAllFileActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    /**
     * allFiles gets every scanned PDF, and the other three lists hold the same
     * PDFWatermarkFileInfo objects for matching paths, so one object can sit in allFiles and in
     * one or more app lists at once.
     */
    public ArrayList<PDFWatermarkFileInfo> allFiles = new ArrayList<>();//所有文件的类
    public ArrayList<PDFWatermarkFileInfo> dingtalkFiles = new ArrayList<>();//钉钉
    public ArrayList<PDFWatermarkFileInfo> qqFiles = new ArrayList<>();//qq
    public ArrayList<PDFWatermarkFileInfo> wechatFiles = new ArrayList<>();//微信
    public ArrayList<File> fileLinkedList = new ArrayList<File>();
    public ArrayList<File> qqLinkedList = new ArrayList<File>();
    public ArrayList<File> wechatLinkedList = new ArrayList<File>();
    public ArrayList<File> dingtalkLinkedList = new ArrayList<File>();
    /**
     * Stays null until the handler's message 1 builds it, which is why the tab clicks and
     * deleteFile test it for null before use.
     */
    public WatermarkFileAdapter fileAdapter;

    /**
     *  全部文件，微信，qq，钉钉，不显示内容两个字
     */
    public TextView allCountText, wechatCountText, qqCountText, dingtalkCountText, noDataText;
    /**
     * 全部, 微信，qq，钉钉  分别对应的底部小点点
     */
    public TextView allPieceText, wechatPieceText, qqPieceText, dingtalkPieceText;

    public TextView detailTitleText;
    //进入当前页面的扫描后返回的对象
    public PDFWatermarkFileInfo currentFileInfo;
    public LinearLayout allTabLayout, wechatTabLayout, qqTabLayout, dingtalkTabLayout;
    /**
     * 0 shows allFiles, 1 wechatFiles, 2 qqFiles and 3 dingtalkFiles; the swipe menu listener and
     * deleteFile read it to know which list an adapter position refers to.
     */
    public int currentTab = 0;//全部0   微信tab的就是1
    public ImageView backIcon, searchIcon;
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main looper and handleMessage runs on the UI thread, which lets the scan thread hand its
     * results over by message.
     */
    @SuppressLint("HandlerLeak")
    //接在文件
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent by the scan thread only after the whole walk has finished, so the
            // four lists are complete when their sizes are written into the tab labels.
            if (msg.what == 1) {
                allCountText.setText("全部(" + allFiles.size() + ")");
                wechatCountText.setText("微信(" + wechatFiles.size() + ")");
                qqCountText.setText("QQ(" + qqFiles.size() + ")");
                dingtalkCountText.setText("钉钉(" + dingtalkFiles.size() + ")");
                // The sort runs here on the UI thread, after the scan thread has stopped adding to
                // the lists; sorting changes order only, so the counts above stay right.
                sortByTime(allFiles);
                sortByTime(wechatFiles);
                sortByTime(qqFiles);
                sortByTime(dingtalkFiles);


                recyclerView.addItemDecoration(new GridSpacingDecoration(1, SizeUtils.dp2px(16.0F), false), 0);
                // The adapter starts on allFiles, matching the default currentTab of 0, and later
                // tab clicks swap its data with setNewData.
                fileAdapter = new WatermarkFileAdapter(allFiles);
                recyclerView.setLayoutManager(new LinearLayoutManager(PDFWatermarkAllFileActivity.this));
                //添加滑动面板
                recyclerView.setSwipeMenuCreator(swipeMenuCreator);
                recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);
                recyclerView.setAdapter(fileAdapter);
                fileAdapter.setOnItemClickListener(new WatermarkFileClickListener(PDFWatermarkAllFileActivity.this));
                fileAdapter.setOnItemChildClickListener(new EmptyWatermarkFileClickListener(PDFWatermarkAllFileActivity.this));
                // With an empty scan, only the "no data" text is shown; the recycler view keeps
                // its current visibility in this path.
                if (allFiles != null && allFiles.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    fileAdapter.setNewData(allFiles);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
                // The loading layer is dismissed only if it exists and is still showing, so a
                // layer that is already closed is left alone.
                if (dialogLayer != null && dialogLayer.isShow()) {
                    dialogLayer.dismiss();
                }

            }
        }
    };

    /**
     * Builds the right-side swipe menu for every row, with two items each 48dp wide and 76dp high:
     * a share item first and a delete item second.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = SizeUtils.dp2px(48.0F);
        int height = SizeUtils.dp2px(76.0F);
        //右侧滑动菜单代码开始
        SwipeMenuItem bottomItem = new SwipeMenuItem(PDFWatermarkAllFileActivity.this);
        bottomItem.setBackgroundColor(getResources().getColor(R.color.tv_FFB200));
        bottomItem.setWidth(width);
        bottomItem.setHeight(height);
        bottomItem.setText(R.string.module_pdf_watermark_tag);
        bottomItem.setImage(R.mipmap.ic_module_pdf_watermark_share_white);
        bottomItem.setTextSize(12);
        bottomItem.setTextTypeface(Typeface.DEFAULT_BOLD);
        bottomItem.setTextColor(Color.WHITE);
        SwipeMenuItem deleteItem = new SwipeMenuItem(PDFWatermarkAllFileActivity.this);
        deleteItem.setBackgroundColor(getResources().getColor(R.color.bg_FF4242));
        deleteItem.setWidth(width);
        deleteItem.setHeight(height);
        deleteItem.setText(R.string.module_pdf_watermark_delete);
        deleteItem.setImage(R.mipmap.ic_module_pdf_watermark_delete_white);
        deleteItem.setTextSize(12);
        deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD);
        deleteItem.setTextColor(Color.WHITE);
        // The order of addMenuItem sets the menu positions, 0 for share and 1 for delete, that the
        // switch in onItemMenuClickListener depends on.
        rightMenu.addMenuItem(bottomItem);
        rightMenu.addMenuItem(deleteItem);
        //右侧滑动菜单代码结束
    };

    /**
     * The string passed here is stored as the "security" extra; initView checks it against the
     * package name and stops before scanning if the check fails.
     */
    public static void startActivity(Context mContext, String security) {
        Intent intent = new Intent(mContext, PDFWatermarkAllFileActivity.class);
        intent.putExtra("security", security);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_pdf_watermark_all_file;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        FileUtils.bindKeyboardHeight(PDFWatermarkAllFileActivity.this, findViewById(R.id.iv_screen));
        recyclerView = findViewById(R.id.rc_pdf);
        allCountText = findViewById(R.id.tv_all_file_number);
        wechatCountText = findViewById(R.id.tv_wechat_file_count);
        qqCountText = findViewById(R.id.tv_qq_file_count);
        dingtalkCountText = findViewById(R.id.tv_dingtalk_file_count);
        noDataText = findViewById(R.id.tv_no_data);
        allPieceText = findViewById(R.id.tv_all_piece);
        wechatPieceText = findViewById(R.id.tv_wechat_piece);
        qqPieceText = findViewById(R.id.tv_qq_piece);
        dingtalkPieceText = findViewById(R.id.tv_dingtalk_piece);
        detailTitleText = findViewById(R.id.tv_detail_title);
        backIcon = findViewById(R.id.iv_back);
        searchIcon = findViewById(R.id.iv_search);
        allTabLayout = findViewById(R.id.ll_file_all);
        wechatTabLayout = findViewById(R.id.ll_file_wechat);
        qqTabLayout = findViewById(R.id.ll_file_qq);
        dingtalkTabLayout = findViewById(R.id.ll_file_dingtalk);
        // Listeners are bound before the check, so the back button still works when the error
        // layout is shown.
        bindClickListeners();
        // On failure the error layout is shown and the method returns, so no scan starts, handler
        // never gets message 1 and fileAdapter stays null.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(PDFWatermarkAllFileActivity.this, R.style.loading_progress);
        loadingDialog.waitingText.setText("loading");
        detailTitleText.setText("PDF加水印");
        showLoadingDialog();
        // The directory walk runs off the UI thread so file I/O does not block the screen; only
        // this thread writes the lists until it posts message 1.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //得到SD卡的路径
                String rootPath = Environment.getExternalStorageDirectory().getPath();
                //创建一个LinkedList,分别先将第一个路径加入
                LinkedList<File> list = new LinkedList<File>();
                File dir = new File(rootPath);
                // listFiles returns null for a directory that cannot be read, so a null root
                // result simply leaves the queue empty and the thread goes straight to posting
                // message 1.
                File file[] = dir.listFiles();
                if (file != null) {
                    // The root level is handled on its own: subdirectories are queued for the loop
                    // below and PDF files are classified at once.
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].isDirectory()) {
                            list.add(file[i]);
                        } else {
                            String name = file[i].getName();
                            String lowerCasePdf = ".pdf";
                            // The endsWith test is case-sensitive, so "a.pdf" is picked up but
                            // "A.PDF" is not.
                            if (name.endsWith(lowerCasePdf)) {
                                classifyFile(file[i]); //找到符合要求的文件了
                            }
                        }

                    }
                }


                //下面开始逐层查找，只要list不为空，每次读取第一个路径，然后查找里面文件
                while (!list.isEmpty()) {
                    File temp_f = list.removeFirst();
                    if (temp_f.isDirectory()) {
                        File temp_file[] = temp_f.listFiles();
                        // A directory that cannot be listed is skipped, and the rest of the queue
                        // continues.
                        if (temp_file == null) {
                            continue;
                        }
                        for (int i = 0; i < temp_file.length; i++) {

                            if (temp_file[i].isDirectory()) {
                                list.add(temp_file[i]);

                            } else {
                                String name = temp_file[i].getName();
                                String lowerCasePdf = ".pdf";
                                if (name.endsWith(lowerCasePdf)) {
                                    classifyFile(temp_file[i]); //找到符合要求的文件了
                                }
                            }
                        }
                    } else {
                        String name = temp_f.getName();
                        String lowerCasePdf = ".pdf";
                        if (name.endsWith(lowerCasePdf)) {
                            classifyFile(temp_f); //找到符合要求的文件了
                        }
                    }
                }
                // The result is handed to the UI thread through handler, since the views can only
                // be touched there.
                handler.sendEmptyMessage(1);
            }
        }.start();

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        // isFastClick drops repeated taps, so a double tap does not open two search screens.
        if (FileUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(PDFWatermarkAllFileActivity.this, SearchActivity.class);

        // Request code 0 is used for every launch here; onActivityResult tells results apart by
        // resultCode only.
        startActivityForResult(intent, 0);
    }

    /**
     * Each tab handler follows the same steps: set currentTab, call resetTabColors, highlight its
     * own label and dot, then show its list or the "no data" text.
     */
    private void onAllTabClick(View view) {
        if (FileUtils.isFastClick()) {
            return;
        }

        currentTab = 0;
        resetTabColors();
        allCountText.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        allPieceText.setVisibility(View.VISIBLE);
        if (allFiles != null && allFiles.size() > 0) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) {
                fileAdapter.setNewData(allFiles);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void onWechatTabClick(View view) {
        if (FileUtils.isFastClick()) {
            return;
        }
        currentTab = 1;
        resetTabColors();
        wechatCountText.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        wechatPieceText.setVisibility(View.VISIBLE);
        if (wechatFiles != null && wechatFiles.size() > 0) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (fileAdapter != null) {
                fileAdapter.setNewData(wechatFiles);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Greys out all four labels and hides all four dots, so each tab handler only has to highlight
     * its own.
     */
    public final void resetTabColors() {
        allCountText.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        wechatCountText.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        qqCountText.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        dingtalkCountText.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        allPieceText.setVisibility(View.GONE);
        wechatPieceText.setVisibility(View.GONE);
        qqPieceText.setVisibility(View.GONE);
        dingtalkPieceText.setVisibility(View.GONE);
    }

    private void onQqTabClick(View view) {
        if (FileUtils.isFastClick()) {
            return;
        }
        currentTab = 2;
        resetTabColors();
        qqCountText.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        qqPieceText.setVisibility(View.VISIBLE);
        if (qqFiles != null && qqFiles.size() > 0) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) {
                fileAdapter.setNewData(qqFiles);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void onDingtalkTabClick(View view) {
        if (FileUtils.isFastClick()) {
            return;
        }
        currentTab = 3;
        resetTabColors();
        dingtalkCountText.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        dingtalkPieceText.setVisibility(View.VISIBLE);

        if (dingtalkFiles != null && dingtalkFiles.size() > 0) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) {
                fileAdapter.setNewData(dingtalkFiles);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on resultCode: 1005 does nothing, 1001 adds a newly saved file, 1002 passes the
     * code back and closes this screen, and 101 opens AddWatermarkActivity with the returned
     * document.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == 1005) {

        } else if (resultCode == 1001) {

            if (data != null) {
                String picPath = data.getStringExtra("pdfPathNew");
                Log.e("2313123123", "onActivityResult: \n" + picPath);
                // The new file is looked up in the database by its name, and the first record
                // found is appended to allFiles only; the refresh task is posted to the UI thread
                // afterwards.
                if (picPath != null && !picPath.equals("")) {
                    File file = new File(picPath);
                    if (!file.exists()) {
                        ToastUtils.showShort("文件不存在");
                    } else {

                        FileInfoList fileInfolist = PDFWatermarkFileInfo.queryByName(dataManager, file.getName());
                        if (fileInfolist != null && fileInfolist.size() >= 1) {
                            PDFWatermarkFileInfo savedInfo = fileInfolist.get(0);
                            allFiles.add(savedInfo);
                            Log.e("21414213", "RemoveAllDataTwo: " + savedInfo.getFileName());
                            runOnUiThread(new WatermarkFileRefreshTask(this));

                        }
                    }
                }
            }

            // setResult passes the code on to the screen that started this one, so it sees the
            // same 1001 result.
            setResult(resultCode);

        } else if (resultCode == 1002) {
            setResult(resultCode);
            finish();

        } else if (resultCode == 101) {
            Log.e("3213131", "handleMessage:3 ");
            // The returned "scannerDoc" parcelable becomes currentFileInfo and is forwarded
            // unchanged to the watermark screen.
            currentFileInfo = data.getParcelableExtra("scannerDoc");
            //去添加水印页面
            File inFile = new File(currentFileInfo.getFilePath());
            // Started with request code 0 so its result comes back through this same method.
            Intent intent = new Intent(PDFWatermarkAllFileActivity.this, AddWatermarkActivity.class);
            intent.putExtra("scannerDoc", currentFileInfo);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Adds touch feedback to the back and search icons and the four tabs, then routes each click
     * to its handler by method reference.
     */
    public final void bindClickListeners() {
        FileUtils.attachTouchFeedback(this, backIcon);
        FileUtils.attachTouchFeedback(this, searchIcon);
        FileUtils.attachTouchFeedback(this, allTabLayout);
        FileUtils.attachTouchFeedback(this, wechatTabLayout);
        FileUtils.attachTouchFeedback(this, qqTabLayout);
        FileUtils.attachTouchFeedback(this, dingtalkTabLayout);
        backIcon.setOnClickListener(this::onBackClick);
        searchIcon.setOnClickListener(this::onSearchClick);
        allTabLayout.setOnClickListener(this::onAllTabClick);
        wechatTabLayout.setOnClickListener(this::onWechatTabClick);
        qqTabLayout.setOnClickListener(this::onQqTabClick);
        dingtalkTabLayout.setOnClickListener(this::onDingtalkTabClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reacts only to the right-side menu; isSize checks adapterPosition against the list chosen by
     * currentTab before any get call. Menu position 0 shares the file and 1 opens the delete
     * dialog.
     */
    public OnItemMenuClickListener onItemMenuClickListener = (swipeLeftMenu, adapterPosition) -> {

        if (swipeLeftMenu.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
            //为了保护数据不会溢出
            boolean isSize;
            if (currentTab == 0) {
                isSize = adapterPosition < allFiles.size();
            } else if (currentTab == 1) {
                isSize = adapterPosition < wechatFiles.size();
            } else if (currentTab == 2) {
                isSize = adapterPosition < qqFiles.size();
            } else {
                isSize = adapterPosition < dingtalkFiles.size();
            }
            if (isSize) {
                switch (swipeLeftMenu.getPosition()) {
                    //分享
                    case 0:
                        // The branch below sets pdfFile and currentFileInfo from the list that
                        // matches currentTab.
                        File pdfFile = new File(allFiles.get(adapterPosition).getFilePath());
                        if (currentTab == 0) {
                            pdfFile = new File(allFiles.get(adapterPosition).getFilePath());
                            currentFileInfo = allFiles.get(adapterPosition);
                        } else if (currentTab == 1) {
                            pdfFile = new File(wechatFiles.get(adapterPosition).getFilePath());
                            currentFileInfo = wechatFiles.get(adapterPosition);
                        } else if (currentTab == 2) {
                            pdfFile = new File(qqFiles.get(adapterPosition).getFilePath());
                            currentFileInfo = qqFiles.get(adapterPosition);
                        } else if (currentTab == 3) {
                            pdfFile = new File(dingtalkFiles.get(adapterPosition).getFilePath());
                            currentFileInfo = dingtalkFiles.get(adapterPosition);
                        }

                        // If the file is gone from disk, the listener returns without sharing and
                        // leaves the menu open.
                        if (!pdfFile.exists()) {
                            return;
                        }
                        // UriUtils.file2Uri turns the File into a Uri for the share call.
                        FileUtils.shareFile(PDFWatermarkAllFileActivity.this, UriUtils.file2Uri(pdfFile));
                        break;
                    case 1:
                        showDeleteDialog(swipeLeftMenu, adapterPosition);
                        break;
                    default:
                        break;
                }
            }
        }


    };

    /**
     * Checkbox state for the delete dialog; showDeleteDialog resets it to false and
     * toggleSelectIcon flips it.
     */
    public boolean isSelected = false;

    /**
     * Builds the dialog with an 80% black background and cancel-to-dismiss; the second bindData
     * wires the checkbox and confirm button with this row's position and menu bridge.
     */
    public final void showDeleteDialog(final SwipeMenuBridge swipeLeftMenu, final int adapterPosition) {
        isSelected = false;
        //显示删除弹窗
        AnyLayer deleteAnyLayer = AnyLayer.with(PDFWatermarkAllFileActivity.this)
                .contentView(R.layout.dialog_module_pdf_watermark_delete)
                .backgroundResource(R.color.color_000000_80)
                .bindData(anyLayer -> {
                })
                .onClickToDismiss(R.id.tv_cancel);

        deleteAnyLayer.bindData(anyLayer -> bindDeleteDialog(adapterPosition, swipeLeftMenu, anyLayer))
                .show();
    }

    /**
     * The confirm button captures adapterPosition and swipeLeftMenu, so the delete acts on the row
     * that was swiped even while the dialog is open.
     */
    private void bindDeleteDialog(int adapterPosition, SwipeMenuBridge swipeLeftMenu, AnyLayer anyLayer) {

        ImageView selectIcon = anyLayer.getView(R.id.iv_delete_select);
        selectIcon.setOnClickListener(view -> toggleSelectIcon(selectIcon, view));
        //删除代码
        TextView sureDeleteText = anyLayer.getView(R.id.tv_sure);
        sureDeleteText.setOnClickListener(view -> deleteFile(adapterPosition, swipeLeftMenu, anyLayer, view));

    }

    /**
     * Flips isSelected and swaps the icon between its unselected and selected images.
     */
    private void toggleSelectIcon(ImageView selectIcon, View view) {
        if (isSelected) {
            isSelected = false;
            selectIcon.setImageResource(R.mipmap.icon_module_pdf_watermark_select_n);
        } else {
            isSelected = true;
            selectIcon.setImageResource(R.mipmap.icon_module_pdf_watermark_select_s);
        }
    }

    /**
     * Deletes the file at adapterPosition in the list chosen by currentTab: the disk file, its
     * list entries and its database records. It then refreshes the counts, closes the swipe menu
     * and dismisses the dialog.
     */
    public final void deleteFile(int adapterPosition, SwipeMenuBridge swipeLeftMenu, AnyLayer anyLayer, View view) {

        if (fileAdapter == null) {
            return;
        }
        // The name is read before the entry is removed, because the database delete at the end
        // looks records up by this name.
        String deleteItemFileName = "";
        if (currentTab == 0) {
            deleteItemFileName = allFiles.get(adapterPosition).getFileName();
            FileUtils.deleteFile(allFiles.get(adapterPosition).getFilePath());
            //同理 列表删除
            String oldFilePath = allFiles.get(adapterPosition).getFilePath();
            //删除微信数据
            int wechatRemoveIndex = -1;
            // Each search stops at the first entry whose path equals the deleted one, and -1 means
            // no match.
            if (wechatFiles != null && wechatFiles.size() != 0) {
                for (int i = 0; i < wechatFiles.size(); i++) {
                    String tempFilePath = wechatFiles.get(i).getFilePath();
                    if (tempFilePath.equals(oldFilePath)) {
                        wechatRemoveIndex = i;
                        break;
                    }
                }
            }
            if (wechatRemoveIndex != -1) {
                wechatFiles.remove(wechatRemoveIndex);
                wechatRemoveIndex = -1;
            }
            //删除QQ数据
            int qqRemoveIndex = -1;
            if (qqFiles != null && qqFiles.size() != 0) {
                for (int i = 0; i < qqFiles.size(); i++) {
                    String tempFilePath = qqFiles.get(i).getFilePath();
                    if (tempFilePath.equals(oldFilePath)) {
                        qqRemoveIndex = i;
                        break;
                    }
                }
            }
            if (qqRemoveIndex != -1) {
                qqFiles.remove(qqRemoveIndex);
                qqRemoveIndex = -1;
            }
            //删除钉钉数据
            int dingdingRemoveIndex = -1;
            if (dingtalkFiles != null && dingtalkFiles.size() != 0) {
                for (int i = 0; i < dingtalkFiles.size(); i++) {
                    String tempFilePath = dingtalkFiles.get(i).getFilePath();
                    if (tempFilePath.equals(oldFilePath)) {
                        dingdingRemoveIndex = i;
                        break;
                    }
                }
            }
            if (dingdingRemoveIndex != -1) {
                dingtalkFiles.remove(dingdingRemoveIndex);
            }
            // The entry is removed from allFiles by position only at the end of this branch,
            // because the steps above still read allFiles.get(adapterPosition).
            allFiles.remove(adapterPosition);
            if (allFiles != null && allFiles.size() > 0) {
                noDataText.setVisibility(View.GONE);
                fileAdapter.setNewData(allFiles);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 1) {
            deleteItemFileName = wechatFiles.get(adapterPosition).getFileName();
            FileUtils.deleteFile(wechatFiles.get(adapterPosition).getFilePath());
            String oldPath = wechatFiles.get(adapterPosition).getFilePath();
            // The matching entry in allFiles is removed by path, since positions in the two lists
            // differ.
            removeFromAllFiles(oldPath);
            wechatFiles.remove(adapterPosition);
            if (wechatFiles != null && wechatFiles.size() > 0) {
                noDataText.setVisibility(View.GONE);
                fileAdapter.setNewData(wechatFiles);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 2) {

            deleteItemFileName = qqFiles.get(adapterPosition).getFileName();
            FileUtils.deleteFile(qqFiles.get(adapterPosition).getFilePath());
            String path = qqFiles.get(adapterPosition).getFilePath();
            removeFromAllFiles(path);
            qqFiles.remove(adapterPosition);
            if (qqFiles != null && qqFiles.size() > 0) {
                noDataText.setVisibility(View.GONE);
                fileAdapter.setNewData(qqFiles);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 3) {
            deleteItemFileName = dingtalkFiles.get(adapterPosition).getFileName();
            FileUtils.deleteFile(dingtalkFiles.get(adapterPosition).getFilePath());
            String path = dingtalkFiles.get(adapterPosition).getFilePath();
            removeFromAllFiles(path);
            dingtalkFiles.remove(adapterPosition);
            if (dingtalkFiles != null && dingtalkFiles.size() > 0) {
                noDataText.setVisibility(View.GONE);
                fileAdapter.setNewData(dingtalkFiles);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
        // All four labels are rewritten, because a delete can shrink more than one list.
        allCountText.setText("全部(" + allFiles.size() + ")");
        wechatCountText.setText("微信(" + wechatFiles.size() + ")");
        qqCountText.setText("QQ(" + qqFiles.size() + ")");
        dingtalkCountText.setText("钉钉(" + dingtalkFiles.size() + ")");
        //删除操作
        FileInfoList list = PDFWatermarkFileInfo.queryByName(dataManager, deleteItemFileName);
        dataManager.beginTransaction();
        list.deleteAll();
        dataManager.commitTransaction();
        ToastUtils.showShort(getResources().getString(R.string.module_pdf_watermark_delete_success));

        //删除掉了滑动
        swipeLeftMenu.closeMenu();

        anyLayer.dismiss();
    }

    /**
     * 微信，QQ，钉钉删除时，掉用方法，从所有文件中删除相同的filePath的数据
     */
    public final void removeFromAllFiles(String filePath) {
        // Removes only the first entry in allFiles whose path equals filePath; if none matches,
        // removeIndex stays -1 and nothing changes.
        int removeIndex = -1;
        if (allFiles != null && allFiles.size() != 0) {
            for (int i = 0; i < allFiles.size(); i++) {
                String tempFilePath = allFiles.get(i).getFilePath();
                if (tempFilePath.equals(filePath)) {
                    removeIndex = i;
                    break;
                }
            }
        }
        if (removeIndex != -1) {
            allFiles.remove(removeIndex);
        }
    }

    /**
     * Runs on the scan thread. Every file goes into allFiles, and the three path tests are
     * independent, so a file can join more than one app list. For example,
     * .../tencent/MicroMsg/Download/a.pdf goes into allFiles and wechatFiles.
     */
    public final void classifyFile(File file){
        //各数组新增加，按路径归入钉钉、QQ、微信
        PDFWatermarkFileInfo pdfWatermarkFileInfo
                = FileUtils.buildFileInfo(file);
        allFiles.add(pdfWatermarkFileInfo);
        // Concatenating the File from getExternalStorageDirectory with a string uses its path, so
        // this matches any file under the "DingTalk" folder at the storage root.
        if(file.toString().contains(Environment.getExternalStorageDirectory()+"/DingTalk")){
            dingtalkFiles.add(pdfWatermarkFileInfo);
        }
        if(file.toString().contains("/Android/data/com.tencent.mobileqq")||file.toString().contains("/tencent/QQfile_recv")){
            qqFiles.add(pdfWatermarkFileInfo);
        }
        if( file.toString().contains("/Android/data/com.tencent.mm/MicroMsg") ||file.toString().contains("/tencent/MicroMsg/Download") ){
            wechatFiles.add(pdfWatermarkFileInfo);
        }


    }

    //排序,使用最新的显示在最上方,两边都是引用类型,直接排序
    public final void sortByTime(ArrayList<PDFWatermarkFileInfo> list) {
        // Newer dates come first: if info1's date is before info2's, compare returns 1 and info2
        // sorts ahead. Equal dates return 0, and because Collections.sort is stable, those keep
        // their scan order.
        Collections.sort(list, new Comparator() { //排序
            @Override
            public int compare(Object o1, Object o2) {
                PDFWatermarkFileInfo info1 = ((PDFWatermarkFileInfo) o1);
                PDFWatermarkFileInfo info2 = ((PDFWatermarkFileInfo) o2);
                if (FileUtils.parseDate(info1.getDate())
                        .before(FileUtils.parseDate(info2.getDate()))) {
                    return 1;
                }
                if (FileUtils.parseDate(info2.getDate())
                        .before(FileUtils.parseDate(info1.getDate()))) {
                    return -1;
                }
                return 0;
            }
        });
    }

}
