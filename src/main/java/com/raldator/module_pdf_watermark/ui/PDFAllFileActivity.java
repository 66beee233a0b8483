/*
 * Scans external storage on a background thread for files whose names end in ".pdf" and shows them
 * in a swipe-menu list under four tabs. Each file goes into allFiles, and also into wechatFiles,
 * qqFiles or dingtalkFiles when its path matches that list's fragments. When the walk ends, the
 * worker thread posts message 1 to the handler. The handler then updates the tab counts, sorts the
 * lists newest first and builds the adapter on the main thread; until then fileAdapter is null,
 * and the tab and delete paths check for that. currentTab picks which list the swipe-menu share
 * and delete act on. onActivityResult handles results from the search and watermark screens, which
 * may add an entry to allFiles or close this screen.
 */
package com.raldator.module_pdf_watermark.ui;

import android.annotation.SuppressLint;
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

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.raldator.security.SecurityVerify;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.pdf.watermark.AllFileClickListener;
import app.pdf.watermark.AllFileRefreshTask;
import app.pdf.watermark.EmptyAllFileClickListener;
import app.pdf.watermark.FileUtils;
import app.pdf.watermark.GridSpacingDecoration;
import app.pdf.watermark.LoadingDialog;
import app.pdf.watermark.WatermarkFileAdapter;

import app.util.DensityUtils;
import app.common.util.FileProviderUtils;

import data.store.FileInfoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

import per.goweii.anylayer.AnyLayer;

public class PDFAllFileActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    public WatermarkFileAdapter fileAdapter;
    /**
     * allFiles holds every scanned entry. The three source lists hold the same instances when a
     * path matches, so one file can sit in several lists at once. Deletion keeps them in step by
     * matching file paths.
     */
    public ArrayList<PDFWatermarkFileInfo> allFiles=new ArrayList<>();
    public ArrayList<PDFWatermarkFileInfo> dingtalkFiles=new ArrayList<>();
    public ArrayList<PDFWatermarkFileInfo> qqFiles=new ArrayList<>();
    public ArrayList<PDFWatermarkFileInfo> wechatFiles=new ArrayList<>();
    /**
     * 0 selects allFiles, 1 wechatFiles, 2 qqFiles and 3 dingtalkFiles. The tab click handlers
     * write it, and the swipe-menu share and delete read it to choose the list that a row position
     * indexes.
     */
    public int currentTab = 0;
    public LinearLayout llFileAll,llFileWechat,llFileQq,llFileDingtalk;
    public TextView tvAllFileCount, tvWechatFileCount, tvQqFileCount, tvDingtalkFileCount,tvNoData;
    public TextView tvAllPiece, tvWechatPiece,tvQqPiece,tvDingtalkPiece;
    public ImageView ivBack,ivSearch;
    public TextView tvDetailTitle;
    /**
     * Entry last chosen for sharing or returned from search; onActivityResult forwards it to
     * AddWatermarkActivity under "scannerDoc".
     */
    public PDFWatermarkFileInfo pdfWatermarkFile;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Labels show each list's size in parentheses. They are set before sorting, which
                // does not change the sizes.
                tvAllFileCount.setText("全部(" + allFiles.size() + ")");
                tvWechatFileCount.setText("微信(" + wechatFiles.size() + ")");
                tvQqFileCount.setText("QQ(" + qqFiles.size() + ")");
                tvDingtalkFileCount.setText("钉钉(" + dingtalkFiles.size() + ")");
                // Sorting runs here, after the worker thread has posted its message and stopped
                // adding, so scanFile never modifies a list while it is being sorted.
                sortByTime(allFiles);
                sortByTime(wechatFiles);
                sortByTime(qqFiles);
                sortByTime(dingtalkFiles);
                // initView posts message 1 only once, after its walk finishes. The decoration,
                // adapter and listeners are therefore set up once per scan.
                recyclerView.addItemDecoration(new GridSpacingDecoration(1, DensityUtils.dpToPx(16), false), 0);
                // The adapter starts on allFiles, which matches the default currentTab of 0. The
                // tab handlers swap its data later.
                fileAdapter = new WatermarkFileAdapter(allFiles);
                recyclerView.setLayoutManager(new LinearLayoutManager(PDFAllFileActivity.this));
                recyclerView.setSwipeMenuCreator(swipeMenuCreator);
                recyclerView.setOnItemMenuClickListener(swipeMenuClickListener);
                recyclerView.setAdapter(fileAdapter);
                fileAdapter.setOnItemClickListener(new AllFileClickListener(PDFAllFileActivity.this));
                fileAdapter.setOnItemChildClickListener(new EmptyAllFileClickListener(PDFAllFileActivity.this));
                if (allFiles!=null&&allFiles.size()>0){
                    tvNoData.setVisibility(View.GONE);
                    fileAdapter.setNewData(allFiles);
                }else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // Closes the loading layer that showLoadingDialog opened before the scan, once the
                // list is ready.
                if (dialogLayer!=null&&dialogLayer.isShow()){
                    dialogLayer.dismiss();
                }
            }
        }
    };
    /**
     * SwipeRecyclerView calls this for each row. The order in which addSwipeMenuItems adds items
     * fixes the menu indices that onSwipeMenuClick reads.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> addSwipeMenuItems(leftMenu, rightMenu, viewType);
    public OnItemMenuClickListener swipeMenuClickListener = (swipeMenuBridge, position) -> onSwipeMenuClick(swipeMenuBridge, position);

    /**
     * position is the row in the list for currentTab. A position at or past that list's size
     * returns early; for example, position 5 when qqFiles has 5 items does nothing. Menu index 0
     * shares the file and index 1 opens the delete dialog.
     */
    private void onSwipeMenuClick(SwipeMenuBridge swipeMenuBridge, int position) {
        if (swipeMenuBridge.getDirection() != SwipeRecyclerView.RIGHT_DIRECTION) return;
        if (currentTab == 0) {
            if (position >= allFiles.size()) return;
        } else if (currentTab == 1) {
            if (position >= wechatFiles.size()) return;
        } else if (currentTab == 2) {
            if (position >= qqFiles.size()) return;
        } else {
            if (position >= dingtalkFiles.size()) return;
        }
        // getPosition gives the item's index within the menu, not the row. Share was added first,
        // so it is 0.
        int menuPosition = swipeMenuBridge.getPosition();
        if (menuPosition == 0) {
            File file = new File(allFiles.get(position).getFilePath());
            if (currentTab == 0){
                file = new File(allFiles.get(position).getFilePath()); pdfWatermarkFile =allFiles.get(position);
            } else if (currentTab == 1) {
                file = new File(wechatFiles.get(position).getFilePath()); pdfWatermarkFile=wechatFiles.get(position);
            } else if (currentTab == 2) {
                file = new File(qqFiles.get(position).getFilePath()); pdfWatermarkFile=qqFiles.get(position);
            } else if (currentTab == 3) {
                file = new File(dingtalkFiles.get(position).getFilePath()); pdfWatermarkFile=dingtalkFiles.get(position);
            }
            // A file removed from disk since the scan is skipped without a message.
            if (!file.exists()) return;
            FileUtils.shareFile(this, FileProviderUtils.fileToUri(file));
        } else if (menuPosition == 1) {
            showDeleteDialog(swipeMenuBridge, position);
        }
    }

    /**
     * Checked state of the select box in the delete dialog.
     */
    public boolean selectAll = false;

    /**
     * Resets selectAll so each dialog opens unchecked. Cancel closes through onClickToDismiss, and
     * the second bindData call wires the checkbox and confirm button to this row's position and
     * bridge.
     */
    public final void showDeleteDialog(SwipeMenuBridge swipeMenuBridge, int position) {
        selectAll = false;
        AnyLayer.with(PDFAllFileActivity.this)
                .contentView(R.layout.dialog_module_pdf_watermark_delete)
                .backgroundResource(R.color.color_000000_80)
                .bindData(layer -> {
                })
                .onClickToDismiss(R.id.tv_cancel)
                .bindData(layer -> {
                    bindDeleteDialog(position, swipeMenuBridge, layer);
                })
                .show();
    }

    /**
     * The checkbox flips selectAll and switches between the _n and _s icons. Confirm passes the
     * position captured when the dialog opened to deleteFile.
     */
    private void bindDeleteDialog(int position, SwipeMenuBridge swipeMenuBridge, AnyLayer layer) {
        ImageView ivSelect = layer.getView(R.id.iv_delete_select);
        ivSelect.setOnClickListener(v -> {
            if (selectAll) {
                selectAll = false;
                ivSelect.setImageResource(R.mipmap.icon_module_pdf_watermark_select_n);
            } else {
                selectAll = true;
                ivSelect.setImageResource(R.mipmap.icon_module_pdf_watermark_select_s);
            }
        });
        layer.getView(R.id.tv_sure).setOnClickListener(v -> deleteFile(position, swipeMenuBridge, layer, v));
    }

    /**
     * Deletes the file from disk and removes its entry from the current tab's list and from the
     * lists that share its path. It then refreshes counts and the adapter, clears stored records
     * looked up by file name, and closes the menu and dialog. It returns early while fileAdapter
     * is null, which means the scan has not finished.
     */
    public final void deleteFile(int position, SwipeMenuBridge swipeMenuBridge, AnyLayer layer, View v) {
        if (fileAdapter == null) return;
        // The name is captured before the entry leaves the lists, because the database lookup at
        // the end needs it afterwards.
        String fileName = "";
        if (currentTab == 0) {
            fileName = allFiles.get(position).getFileName();
            FileUtils.deleteFile(allFiles.get(position).getFilePath());
            // The path is read before allFiles.remove, and each source list drops its first entry
            // with an equal path string. Example: deleting allFiles[2] whose path is also at
            // qqFiles[0] removes qqFiles[0] and leaves wechatFiles and dingtalkFiles unchanged
            // when they hold no such path.
            String filePath = allFiles.get(position).getFilePath();
            int wpn = -1;
            if (wechatFiles!=null&&wechatFiles.size()!=0){
                for (int i = 0; i < wechatFiles.size(); i++) {
                    if (wechatFiles.get(i).getFilePath().equals(filePath)) {
                        wpn = i;
                        break;
                    }
                }
            }
            if (wpn != -1) wechatFiles.remove(wpn);
            int qpn = -1;
            if (qqFiles!=null&&qqFiles.size()!=0){
                for (int i = 0; i < qqFiles.size(); i++) {
                    if (qqFiles.get(i).getFilePath().equals(filePath)) {
                        qpn = i;
                        break;
                    }
                }
            }
            if (qpn != -1) qqFiles.remove(qpn);
            int dpn = -1;
            if (dingtalkFiles!=null&&dingtalkFiles.size()!=0){
                for (int i = 0; i < dingtalkFiles.size(); i++) {
                    if (dingtalkFiles.get(i).getFilePath().equals(filePath)) {
                        dpn = i;
                        break;
                    }
                }
            }
            if (dpn != -1) dingtalkFiles.remove(dpn);
            // allFiles loses the entry last, so every earlier get(position) still reads the
            // intended item.
            allFiles.remove(position);
            // After the removal, the tab either shows the shrunken list or the empty-state text
            // when nothing is left.
            if (allFiles!=null&&allFiles.size()>0){
                tvNoData.setVisibility(View.GONE);
                fileAdapter.setNewData(allFiles);
            }else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 1) {
            fileName = wechatFiles.get(position).getFileName();
            FileUtils.deleteFile(wechatFiles.get(position).getFilePath());
            // removeFromAllFiles runs before wechatFiles.remove, because it reads the path from
            // the entry still at position. The same order holds in the qq and dingtalk branches.
            removeFromAllFiles(wechatFiles.get(position).getFilePath());
            wechatFiles.remove(position);
            if (wechatFiles!=null&&wechatFiles.size()>0){
                tvNoData.setVisibility(View.GONE);
                fileAdapter.setNewData(wechatFiles);
            }else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 2) {
            fileName = qqFiles.get(position).getFileName();
            FileUtils.deleteFile(qqFiles.get(position).getFilePath());
            removeFromAllFiles(qqFiles.get(position).getFilePath());
            qqFiles.remove(position);
            if (qqFiles!=null&&qqFiles.size()>0){
                tvNoData.setVisibility(View.GONE);
                fileAdapter.setNewData(qqFiles);
            }else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 3) {
            fileName = dingtalkFiles.get(position).getFileName();
            FileUtils.deleteFile(dingtalkFiles.get(position).getFilePath());
            removeFromAllFiles(dingtalkFiles.get(position).getFilePath());
            dingtalkFiles.remove(position);
            if (dingtalkFiles!=null&&dingtalkFiles.size()>0){
                tvNoData.setVisibility(View.GONE);
                fileAdapter.setNewData(dingtalkFiles);
            }else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        // All four counts are rewritten, because one delete can shrink up to four lists.
        tvAllFileCount.setText("全部(" + allFiles.size() + ")");
        tvWechatFileCount.setText("微信(" + wechatFiles.size() + ")");
        tvQqFileCount.setText("QQ(" + qqFiles.size() + ")");
        tvDingtalkFileCount.setText("钉钉(" + dingtalkFiles.size() + ")");
        // The query matches by file name, not path. The result's clear() runs between
        // beginTransaction and endTransaction on dataManager.
        FileInfoList fileInfo = PDFWatermarkFileInfo.queryByFileName(dataManager, fileName);
        dataManager.beginTransaction();
        fileInfo.clear();
        dataManager.endTransaction();
        ToastUtils.showShort(getResources().getString(R.string.module_pdf_watermark_delete_success));
        // Closes the open swipe menu on the row before the dialog goes away.
        swipeMenuBridge.closeMenu();
        layer.dismiss();
    }

    /**
     * Linear scan that removes only the first entry with an equal path. An empty list or a missing
     * path leaves allFiles unchanged.
     */
    public final void removeFromAllFiles(String filePath) {
        int apn = -1;
        if (allFiles!=null&&allFiles.size()!=0){
            for (int i = 0; i < allFiles.size(); i++) {
                if (allFiles.get(i).getFilePath().equals(filePath)) {
                    apn = i;
                    break;
                }
            }
        }
        if (apn != -1) allFiles.remove(apn);
    }

    /**
     * Both items are 48dp wide and 76dp tall, converted to pixels by dpToPx. Only the right menu
     * gets items, and adding share before delete makes their menu indices 0 and 1, as
     * onSwipeMenuClick expects.
     */
    private void addSwipeMenuItems(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int size = DensityUtils.dpToPx(48);
        int height = DensityUtils.dpToPx(76);
        SwipeMenuItem shareWx = new SwipeMenuItem(this)
                .setBackgroundColor(getResources().getColor(R.color.tv_FFB200))
                .setWidth(size)
                .setHeight(height)
                .setText(R.string.module_pdf_watermark_tag)
                .setImage(R.mipmap.ic_module_pdf_watermark_share_white)
                .setTextSize(12)
                .setTextTypeface(Typeface.DEFAULT_BOLD)
                .setTextColor(Color.WHITE);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColor(getResources().getColor(R.color.bg_FF4242))
                .setWidth(size)
                .setHeight(height)
                .setText(R.string.module_pdf_watermark_delete)
                .setImage(R.mipmap.ic_module_pdf_watermark_delete_white)
                .setTextSize(12)
                .setTextTypeface(Typeface.DEFAULT_BOLD)
                .setTextColor(Color.WHITE);

        rightMenu.addMenuItem(shareWx);
        rightMenu.addMenuItem(deleteItem);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_pdf_watermark_all_file;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views are bound and listeners attached before the security check. On failure the error
        // view shows, and initView returns without scanning, so the lists stay empty and
        // fileAdapter stays null.
        recyclerView = findViewById(R.id.rc_pdf);
        tvAllFileCount = findViewById(R.id.tv_all_file_number);
        tvWechatFileCount = findViewById(R.id.tv_wechat_file_count);
        tvQqFileCount = findViewById(R.id.tv_qq_file_count);
        tvDingtalkFileCount = findViewById(R.id.tv_dingtalk_file_count);
        tvNoData = findViewById(R.id.tv_no_data);
        tvAllPiece = findViewById(R.id.tv_all_piece);
        tvWechatPiece = findViewById(R.id.tv_wechat_piece);
        tvQqPiece = findViewById(R.id.tv_qq_piece);
        tvDingtalkPiece = findViewById(R.id.tv_dingtalk_piece);
        tvDetailTitle = findViewById(R.id.tv_detail_title);
        ivBack = findViewById(R.id.iv_back);
        ivSearch=findViewById(R.id.iv_search);
        llFileAll = findViewById(R.id.ll_file_all);
        llFileWechat = findViewById(R.id.ll_file_wechat);
        llFileQq = findViewById(R.id.ll_file_qq);
        llFileDingtalk = findViewById(R.id.ll_file_dingtalk);
        initClickListeners();
        // The package name is compared with the "security" intent extra through SecurityVerify.
        // The scan runs only when that returns true.
        boolean isSafe = SecurityVerify.securityPackageName(getPackageName(),getIntent().getStringExtra("security"));
        if (!isSafe){
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
            return ;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.loading_progress);
        TextView tv_loading=loadingDialog.waitingText;
        tv_loading.setText("loading");
        tvDetailTitle.setText("PDF加水印");
        // The loading layer opened here stays up until message 1 dismisses it.
        showLoadingDialog();
        // Breadth-first walk from the external storage root, with a LinkedList used as a FIFO
        // queue. Directories are queued, and non-directory names ending in ".pdf", matched
        // case-sensitively, go to scanFile. For example, root/Download/a.pdf is found when
        // Download is dequeued.
        new Thread() {
            public void run() {
                super.run();
                String path = Environment.getExternalStorageDirectory().getPath();
                LinkedList<File> list = new LinkedList<>();
                File dir = new File(path);
                // listFiles returns null for an unreadable directory. The root is then skipped
                // here, and a queued directory is skipped by the continue below.
                File file[] = dir.listFiles();
                if (file != null) {
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].isDirectory())
                            list.add(file[i]);
                        else {
                            String fileName = file[i].getName();
                            if (fileName.endsWith(".pdf")){
                                scanFile(file[i]);
                            }
                        }
                    }
                }
                File temp;
                // The queue ends when no directories are left. Each directory is listed once,
                // because only children of a dequeued directory are added.
                while (!list.isEmpty()) {
                    temp = list.removeFirst();
                    if (temp.isDirectory()) {
                        file = temp.listFiles();
                        if (file == null) continue;
                        for (int i = 0; i < file.length; i++) {
                            if (file[i].isDirectory())
                                list.add(file[i]);
                            else {
                                String fileName = file[i].getName();
                                if (fileName.endsWith(".pdf")){
                                    scanFile(file[i]);
                                }
                            }
                        }
                    } else {
                        if (temp.getName().endsWith(".pdf")){
                            scanFile(temp);
                        }
                    }
                }
                // Handing off through the handler keeps all view and adapter work on the main
                // thread.
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * buildFileInfo creates the entry, and allFiles always receives it. The three path checks are
     * independent, so the same instance can join more than one source list. The dingtalk check
     * requires the fragment directly under the storage root path; the other checks match their
     * fragments anywhere in the path.
     */
    public final void scanFile(File file) {
        PDFWatermarkFileInfo fileInfo = FileUtils.buildFileInfo(file);
        allFiles.add(fileInfo);
        if (file.toString().contains(Environment.getExternalStorageDirectory() + "/DingTalk")){
            dingtalkFiles.add(fileInfo);
        }
        if (file.toString().contains("/Android/data/com.tencent.mobileqq") || file.toString().contains("/tencent/QQfile_recv")){
            qqFiles.add(fileInfo);
        }
        if (file.toString().contains("/Android/data/com.tencent.mm/MicroMsg") || file.toString().contains("/tencent/MicroMsg/Download")){
            wechatFiles.add(fileInfo);
        }
    }

    /**
     * Each tab, back and search view gets FileUtils touch feedback before its click handler.
     */
    public final void initClickListeners() {
        FileUtils.attachTouchFeedback(this, ivBack);
        FileUtils.attachTouchFeedback(this, ivSearch);
        FileUtils.attachTouchFeedback(this, llFileAll);
        FileUtils.attachTouchFeedback(this, llFileWechat);
        FileUtils.attachTouchFeedback(this, llFileQq);
        FileUtils.attachTouchFeedback(this, llFileDingtalk);
        ivBack.setOnClickListener(v -> onBackClick(v));
        ivSearch.setOnClickListener(v -> onSearchClick(v));
        llFileAll.setOnClickListener(v -> onAllTabClick(v));
        llFileWechat.setOnClickListener(v -> onWechatTabClick(v));
        llFileQq.setOnClickListener(v -> onQqTabClick(v));
        llFileDingtalk.setOnClickListener(v -> onDingtalkTabClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        // isFastClick drops rapid repeat taps. SearchActivity starts with request code 0, and its
        // result is handled in onActivityResult by result code.
        if (FileUtils.isFastClick()) return;
        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Each tab handler follows the same steps. It sets currentTab, grays every tab through
     * resetTabColors, highlights its own count and underline piece, then shows its list or the
     * empty text. The adapter data is swapped only once the scan has built fileAdapter.
     */
    private void onAllTabClick(View v) {
        if (FileUtils.isFastClick()) return;
        currentTab = 0;
        resetTabColors();
        tvAllFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));

        tvAllPiece.setVisibility(View.VISIBLE);
        if (allFiles!=null&&allFiles.size()>0){
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) fileAdapter.setNewData(allFiles);
        }else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps for tab 1, using wechatFiles.
     */
    private void onWechatTabClick(View v) {
        if (FileUtils.isFastClick()) return;
        currentTab = 1;
        resetTabColors();
        tvWechatFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        tvWechatPiece.setVisibility(View.VISIBLE);
        if (wechatFiles!=null&&wechatFiles.size()>0){
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) fileAdapter.setNewData(wechatFiles);
        }else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Same steps for tab 2, using qqFiles.
     */
    private void onQqTabClick(View v) {
        if (FileUtils.isFastClick()) return;
        currentTab = 2;
        resetTabColors();
        tvQqFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        tvQqPiece.setVisibility(View.VISIBLE);
        if (qqFiles!=null&&qqFiles.size()>0){
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) fileAdapter.setNewData(qqFiles);
        }else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps for tab 3, using dingtalkFiles.
     */
    private void onDingtalkTabClick(View v) {
        if (FileUtils.isFastClick()) return;
        currentTab = 3;
        resetTabColors();
        tvDingtalkFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_d0d0d0_100));
        tvDingtalkPiece.setVisibility(View.VISIBLE);

        if (dingtalkFiles!=null&&dingtalkFiles.size()>0){
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (fileAdapter != null) fileAdapter.setNewData(dingtalkFiles);
        }else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Grays all four count labels and hides all four underline pieces, so the caller can highlight
     * exactly one tab.
     */
    public final void resetTabColors() {
        tvAllFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        tvWechatFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        tvQqFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        tvDingtalkFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_656565_100));
        tvAllPiece.setVisibility(View.GONE);
        tvWechatPiece.setVisibility(View.GONE);
        tvQqPiece.setVisibility(View.GONE);
        tvDingtalkPiece.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches depend on resultCode only. Code 101 means search returned a chosen file
        // under "scannerDoc", which is forwarded to AddWatermarkActivity with request code 0.
        if (resultCode == 101) {
            Log.e("3213131", "handleMessage:3 ");
            PDFWatermarkFileInfo parcelableExtra = data.getParcelableExtra("scannerDoc");
            this.pdfWatermarkFile = parcelableExtra;
            File file = new File(parcelableExtra.getFilePath());
            Intent intent = new Intent(this, AddWatermarkActivity.class);
            intent.putExtra("scannerDoc", pdfWatermarkFile);
            startActivityForResult(intent, 0);
        } else if (resultCode == 1001) {
            if (data != null) {
                String pdfPathNew = data.getStringExtra("pdfPathNew");
                Log.e("2313123123", "onActivityResult: \n" + pdfPathNew);
                if (pdfPathNew != null && !pdfPathNew.equals("")) {
                    File file = new File(pdfPathNew);
                    if (file.exists()) {
                        FileInfoList query = PDFWatermarkFileInfo.queryByFileName(dataManager, file.getName());
                        if (query != null && query.size() >= 1) {
                            PDFWatermarkFileInfo savedInfo = query.get(0);
                            // The record goes into allFiles only; the three source lists and their
                            // counts are not touched here.
                            allFiles.add(savedInfo);
                            Log.e("21414213", "RemoveAllDataTwo: " + savedInfo.getFileName());
                            runOnUiThread(new AllFileRefreshTask(PDFAllFileActivity.this));
                        }
                    } else {
                        ToastUtils.showShort("文件不存在");
                    }
                }
            }
            // 1001 is passed on to this screen's caller whether or not a record was added. Code
            // 1002 passes on and also closes the screen.
            setResult(resultCode);
        } else if (resultCode == 1002) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 按时间排序
     */
    public final void sortByTime(ArrayList<PDFWatermarkFileInfo> list) {
        // Each comparison parses both modified times through FileUtils.parseDate and returns
        // c2.compareTo(c1), so newer files come first. Example: with times of 10:00 and 12:00, the
        // 12:00 entry sorts ahead.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Date c1 = FileUtils.parseDate(((PDFWatermarkFileInfo) o1).getModifiedTime());
                Date c2 = FileUtils.parseDate(((PDFWatermarkFileInfo) o2).getModifiedTime());
                /*降序*/
                return c2.compareTo(c1);
            }
        });
    }
}
