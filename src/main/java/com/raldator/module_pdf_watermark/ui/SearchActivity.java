/*
 * Searches the device's external storage for PDF files whose names contain a typed or remembered
 * key, and keeps a search history as records in the data store. initView starts a background walk
 * of storage through getFileList and addSearchableFile that fills allFiles on the main thread; a
 * keyboard search action or a history tag filters allFiles into searchResults for the result list.
 * Picking a result returns it under "scannerDoc" with result code 101. History keys are stored
 * once each, shown newest first by showHistoryTags, and a tapped tag is moved to the front.
 */
package com.raldator.module_pdf_watermark.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.pdf.watermark.FileUtils;
import app.pdf.watermark.GridSpacingDecoration;
import app.pdf.watermark.WatermarkFileAdapter;

import app.util.DensityUtils;
import app.ui.adapter.base.recycler.BaseRecyclerAdapter;

import data.store.FileInfoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity{

    /**
     * History records as last read from the store, reversed by every caller so the newest key
     * comes first.
     */
    public List<PDFWatermarkFileInfo> historyList;

    public EditText search_et;
    public RecyclerView result_rc;
    public TextView noData_tv,cancel_tv;
    public LinearLayout ll_history;
    public ImageView clear_iv,history_delete_iv;
    public FlexboxLayout historyTagsLayout;

    /**
     * allFiles holds every .pdf, .doc and .docx the scan has found and is only added to on the
     * main thread; searchResults is the filtered list the result adapter displays, cleared and
     * refilled on each search.
     */
    public ArrayList<PDFWatermarkFileInfo> allFiles = new ArrayList<>(), searchResults = new ArrayList<>();
    /**
     * Created by the first search that has results, together with its listeners; later searches
     * only hand it the refilled list.
     */
    public WatermarkFileAdapter resultAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_pdf_watermark_search;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView(Bundle savedInstanceState) {

        search_et = findViewById(R.id.et_search);

        TagFlowLayout flowLayout = findViewById(R.id.id_flowlayout);
        result_rc = findViewById(R.id.rc_search_result);
        noData_tv = findViewById(R.id.tv_no_data);

        ll_history = findViewById(R.id.ll_search_history);
        clear_iv = findViewById(R.id.iv_clear);
        RecyclerView mRecyclerView = findViewById(R.id.rc_history);
        historyTagsLayout = findViewById(R.id.fblTags);
        cancel_tv = findViewById(R.id.tv_search_cancel);
        history_delete_iv = findViewById(R.id.iv_search_history_delete);

        initListeners();

        // The storage scan runs on a background thread and hands each file to the main thread,
        // where allFiles is read, so a search made before it ends sees only part of the list.
        new Thread(() -> {
            File file = new File(Environment.getExternalStorageDirectory().getPath());

            getFileList(file);
            handler.sendEmptyMessage(1);
        }).start();

        // Tags are drawn only when history exists; the list is reversed so the key inserted last,
        // which onHistoryTagClick relies on to move a tag to the front, is shown first.
        historyList = PDFWatermarkFileInfo.findAllHistory(dataManager);
        if (historyList.size() != 0) {
            Collections.reverse(historyList);
            showHistoryTags(historyList);
        }

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.e("2010", "onTextChanged: " + i + " , i1: " + i1 + " , count: " + i2);
                // Only an emptied field changes the screen, bringing the history panel back and
                // hiding the results and the empty notice; typing text shows the clear button but
                // does not search.
                if (search_et.getText().toString().length() != 0) {
                    clear_iv.setVisibility(View.VISIBLE);
                } else {
                    clear_iv.setVisibility(View.GONE);
                    ll_history.setVisibility(View.VISIBLE);
                    result_rc.setVisibility(View.GONE);
                    noData_tv.setVisibility(View.GONE);
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Searches on any of the four listed keyboard actions. Returning false in every
                // case leaves the action unconsumed, so the editor's default handling still runs.
                if (i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    String key = search_et.getText().toString();
                    // An empty key shows a toast and searches nothing; a key made only of spaces
                    // is not empty and is searched as typed.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShort(getResources().getString(R.string.module_pdf_watermark_input_none));
                        return false;
                    }
                    ll_history.setVisibility(View.GONE);
                    // The key is added to history only if no stored record has exactly the same
                    // text, case included, so repeating a search by keyboard does not move its tag
                    // the way a tag tap does.
                    historyList = PDFWatermarkFileInfo.findAllHistory(dataManager);
                    if (historyList.size() != 0) {
                        boolean isRepeat = false;
                        for (int index = 0; index < historyList.size(); index++) {
                            if (key.equals(historyList.get(index).getSearchKey())) {
                                isRepeat = true;
                            }
                        }
                        if (!isRepeat) {
                            PDFWatermarkFileInfo historyEntry = new PDFWatermarkFileInfo();
                            historyEntry.setSearchKey(key);

                            dataManager.beginTransaction();
                            dataManager.insert(historyEntry);
                            dataManager.commitTransaction();
                        }
                    } else {
                        PDFWatermarkFileInfo historyEntry = new PDFWatermarkFileInfo();
                        historyEntry.setSearchKey(key);

                        dataManager.beginTransaction();
                        dataManager.insert(historyEntry);
                        dataManager.commitTransaction();
                    }

                    searchResults.clear();

                    // History is re-read and redrawn so a new key appears as the first tag, even
                    // though the panel holding the tags was just hidden.
                    historyList = PDFWatermarkFileInfo.findAllHistory(dataManager);

                    if (historyList.size() != 0) {
                        Collections.reverse(historyList);
                        showHistoryTags(historyList);
                    }

                    // Matches are .pdf files whose name contains the key, case-sensitively: "rep"
                    // finds "report.pdf" but not "Report.pdf" or "rep.docx". Files the scan has
                    // not reached yet are missing from the result.
                    for (int index = 0; index < allFiles.size(); index++) {
                        if (allFiles.get(index).getFileName().endsWith(".pdf")) {
                            if (allFiles.get(index).getFileName().contains(key)) {
                                searchResults.add(allFiles.get(index));
                            }
                        }
                    }

                    if (searchResults.size() == 0) {
                        noData_tv.setVisibility(View.VISIBLE);
                        result_rc.setVisibility(View.GONE);
                    } else {
                        noData_tv.setVisibility(View.GONE);
                        result_rc.setVisibility(View.VISIBLE);
                        if (resultAdapter != null) {
                            resultAdapter.setNewData(searchResults);
                        } else {

                            // On the first results the list gets its spacing, layout and listeners
                            // once; an item tap returns the chosen record to the caller with code
                            // 101 and closes the search.
                            result_rc.addItemDecoration(new GridSpacingDecoration(1, DensityUtils.dpToPx(16.0F), false), 0);
                            resultAdapter = new WatermarkFileAdapter(searchResults);
                            result_rc.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                            result_rc.setAdapter(resultAdapter);

                            resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.putExtra("scannerDoc", searchResults.get(position));
                                    setResult(101, intent);
                                    finish();
                                }
                            });
                            resultAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {

                                }
                            });

                            if (searchResults != null && searchResults.size() > 0) {
                                noData_tv.setVisibility(View.GONE);
                                resultAdapter.setNewData(searchResults);
                            } else {
                                noData_tv.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                }
                return false;
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出时触发获取焦点
                EditText fiLevelEditText = search_et;
                fiLevelEditText.setFocusable(true);
                fiLevelEditText.setFocusableInTouchMode(true);
                fiLevelEditText.requestFocus();
                //打开软键盘
                InputMethodManager inputManager = (InputMethodManager) fiLevelEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(fiLevelEditText, 0);
            }
        }, 200);

    }

    public final void initListeners() {
        FileUtils.attachTouchFeedback(this, cancel_tv);
        FileUtils.attachTouchFeedback(this, history_delete_iv);
        FileUtils.attachTouchFeedback(this, clear_iv);
        cancel_tv.setOnClickListener(this::onCancelClick);
        history_delete_iv.setOnClickListener(this::onClearHistoryClick);
        clear_iv.setOnClickListener(this::onClearClick);
    }

    /**
     * Walks the tree breadth-first with a queue: matching files in the given directory are added
     * first, then each queued subdirectory is listed in turn and its own subdirectories appended.
     * For a root holding x.pdf and a folder a/ with y.doc, x.pdf is added before y.doc. A
     * directory whose listing is null, such as an unreadable one, is skipped. Suffix checks are
     * case-sensitive, so "X.PDF" is not collected.
     */
    public void getFileList(File file) {
        LinkedList<File> list = new LinkedList<File>();

        File[] files = file.listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                list.add(files[i]);
            } else {
                //筛选
                if (files[i].getName().endsWith(".pdf") || files[i].getName().endsWith(".doc") || files[i].getName().endsWith(".docx")) {
                    addSearchableFile(files[i]);
                }
            }
        }

        File temp_file;
        while (!list.isEmpty()) {
            temp_file = list.removeFirst();
            if (temp_file.isDirectory()) {
                files = temp_file.listFiles();
                if (files == null) continue;
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        list.add(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".pdf") || files[i].getName().endsWith(".doc") || files[i].getName().endsWith(".docx")) {
                            addSearchableFile(files[i]);
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                if (temp_file.getName().endsWith(".pdf") || temp_file.getName().endsWith(".doc") || temp_file.getName().endsWith(".docx")) {
                    addSearchableFile(temp_file);
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Emptying the field fires the text watcher, which restores the history panel and hides the
     * results.
     */
    private void onClearClick(View view) {
        search_et.setText("");
    }

    /**
     * Ignores rapid repeat taps, deletes every history record in one transaction and removes the
     * tags; the historyList field keeps its old contents.
     */
    private void onClearHistoryClick(View view) {
        if (FileUtils.isFastClick())
            return;

        FileInfoList fileInfoList = PDFWatermarkFileInfo.findAllHistory(dataManager);
        dataManager.beginTransaction();
        fileInfoList.deleteAll();
        dataManager.commitTransaction();

        historyTagsLayout.removeAllViews();
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Rebuilds the tag row from scratch with at most the first ten entries, which after the
     * callers' reversal are the ten newest keys; each tag runs onHistoryTagClick with its own
     * record.
     */
    public final void showHistoryTags(List<PDFWatermarkFileInfo> historyList){
        //展示历史标签
        List<PDFWatermarkFileInfo> showHistoryList = historyList.size() > 10 ? historyList.subList(0,10) :historyList;
        historyTagsLayout.removeAllViews();
        for (PDFWatermarkFileInfo historyItem : showHistoryList){
            View tagView = LayoutInflater.from(this).inflate(R.layout.tv_module_pdf_watermark,historyTagsLayout,false);
            TextView historyTv = tagView.findViewById(R.id.tv_history_item);
            historyTv.setText(historyItem.getSearchKey());
            historyTagsLayout.addView(tagView);
            historyTv.setOnClickListener((v)->onHistoryTagClick(historyItem,v));
        }
    }

    /**
     * Runs the same .pdf filter as the keyboard search for the tag's key, puts the key in the
     * field with the cursor at its end, then moves the key to the newest history position and
     * redraws the tags.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onHistoryTagClick(PDFWatermarkFileInfo historyItem,View v) {
        ll_history.setVisibility(View.GONE);
        searchResults.clear();

        for (int index = 0; index < allFiles.size(); index++) {
            if (allFiles.get(index).getFileName().endsWith(".pdf")) {
                if (allFiles.get(index).getFileName().contains(historyItem.getSearchKey())) {
                    searchResults.add(allFiles.get(index));
                }
            }
        }
        // Setting non-empty text makes the watcher only show the clear button, so the results just
        // filled stay visible.
        search_et.setText(historyItem.getSearchKey());
        search_et.setSelection(historyItem.getSearchKey().length());
        if (searchResults.size() == 0) {
            noData_tv.setVisibility(View.VISIBLE);
            result_rc.setVisibility(View.GONE);
        } else {
            noData_tv.setVisibility(View.GONE);
            result_rc.setVisibility(View.VISIBLE);
            if (resultAdapter != null) {
                resultAdapter.setNewData(searchResults);
            } else {
                result_rc.addItemDecoration(new GridSpacingDecoration(1, DensityUtils.dpToPx(16.0F), false), 0);
                resultAdapter = new WatermarkFileAdapter(searchResults);
                result_rc.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                result_rc.setAdapter(resultAdapter);

                resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("scannerDoc", searchResults.get(position));
                        setResult(101, intent);
                        finish();
                    }
                });
                resultAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {

                    }
                });

                if (searchResults != null && searchResults.size() > 0) {
                    noData_tv.setVisibility(View.GONE);
                    resultAdapter.setNewData(searchResults);
                } else {
                    noData_tv.setVisibility(View.VISIBLE);
                }

            }
        }

        //拿到这条数据，删除所有这个名字的数据。再重新插入这条数据，则这条数据会在历史记录的第一个
        FileInfoList fileInfoList = PDFWatermarkFileInfo.findHistoryByKeyword(dataManager,historyItem.getSearchKey());
        dataManager.beginTransaction();
        fileInfoList.deleteAll();
        dataManager.commitTransaction();

        PDFWatermarkFileInfo historyEntry = new PDFWatermarkFileInfo();
        historyEntry.setSearchKey(historyItem.getSearchKey());

        dataManager.beginTransaction();
        dataManager.insert(historyEntry);
        dataManager.commitTransaction();

        //获取历史标签
        historyList = PDFWatermarkFileInfo.findAllHistory(dataManager);
        // The insert above guarantees at least one record, so the list is reversed and drawn
        // without the empty check used elsewhere.
        Collections.reverse(historyList);
        //展示历史标签
        showHistoryTags(historyList);
    }

    /**
     * The record is built on the scanning thread, but the add is posted to the main thread so
     * allFiles only changes on the thread where searches read it.
     */
    public final void addSearchableFile(File file) {
        PDFWatermarkFileInfo fileInfo = FileUtils.buildFileInfo(file);
        runOnUiThread(() -> allFiles.add(fileInfo));
    }

}
