/*
 * Shows the result screen after a watermark is added to a document, found in the data store by the
 * file name passed in the intent. The record's path is stored under the "pdfPathNew" preference at
 * start and again after a rename, and finishWithResult reads it back to return it with result code
 * 1001, while the page-back icon returns 1003 with no data. The rename dialog built in
 * showEditorDialog is filled by bindLoadingLayer and confirmed by onEditorConfirm, which renames
 * the matching records and the file on disk together. The remaining buttons share the file or open
 * it in a viewer.
 */
package com.raldator.module_pdf_watermark.ui;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.pdf.watermark.FileUtils;

import app.common.util.FileProviderUtils;

import data.store.FileInfoList;
import data.store.FileInfoSnapshot;

import java.io.File;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SaveSuccessActivity extends BaseActivity {

    /**
     * Record shown on this screen; after a successful rename it is replaced by the record read
     * back under the new name.
     */
    public PDFWatermarkFileInfo fileInfo;
    public TextView success_title_tv;
    public TextView title_tv;
    public ImageView save_icon_iv;
    public ImageView back_iv;
    public TextView share_tv;
    public TextView save_tv;
    public ImageView edit_iv;
    public TextView back_to_file_tv;
    /**
     * Going by the code, filePath holds the record's file name and is the key onEditorConfirm uses
     * to find the records to rename; fileName is the last path segment offered in the editor, and
     * oldFilePath keeps the path as it was on entry.
     */
    public String filePath = "", oldFilePath = "", fileName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_pdf_watermark_save_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FileUtils.bindKeyboardHeight(this, findViewById(R.id.iv_screen));
        FrameLayout native_container = findViewById(R.id.native_container);
        title_tv = findViewById(R.id.tv_title);
        success_title_tv = findViewById(R.id.tv_save_success_title);
        save_icon_iv = findViewById(R.id.iv_save_icon);
        back_iv = findViewById(R.id.ivPageBack);
        share_tv = findViewById(R.id.tv_share_word);
        save_tv = findViewById(R.id.tvSave);
        edit_iv = findViewById(R.id.iv_edit_word);
        back_to_file_tv = findViewById(R.id.tv_back_to_file);

        // The record is found by the name extra, and with no match the activity closes before any
        // listener is set, so later handlers can rely on fileInfo being non-null.
        String fileName = getIntent().getStringExtra("fileName");
        int type = getIntent().getIntExtra("type",0);
        Log.e("2009", "initView: "+fileName);
        List<PDFWatermarkFileInfo> watermarkFileInfos = PDFWatermarkFileInfo.findByFileName(dataManager,fileName);
        if (watermarkFileInfos.size() == 0) {
            finish();
            return;
        }
        fileInfo = watermarkFileInfos.get(0);
        // Seeds the path that finishWithResult returns, so leaving without a rename hands back the
        // unchanged path.
        PreferenceUtil.put("pdfPathNew",fileInfo.getFilePath());
        File file = new File(fileInfo.getFilePath());
        this.fileName = file.getName();
        title_tv.setText(FileUtils.abbreviateName(file.getName()));
        filePath = fileInfo.getFileName();
        oldFilePath = fileInfo.getFilePath();
        success_title_tv.setText(getResources().getString(R.string.module_pdf_watermark_add_success));
        save_icon_iv.setImageResource(R.mipmap.icon_module_pdf_watermark_dialog_pdf);
        postEvent(21, null);
        initListeners();
    }

    public final void initListeners() {
        FileUtils.attachTouchFeedback(this, back_iv);
        FileUtils.attachTouchFeedback(this, share_tv);
        FileUtils.attachTouchFeedback(this, save_tv);
        FileUtils.attachTouchFeedback(this, edit_iv);
        back_iv.setOnClickListener(this::onPageBackClick);
        share_tv.setOnClickListener(this::onShareClick);
        save_tv.setOnClickListener(this::onSaveClick);
        edit_iv.setOnClickListener(this::onEditClick);
        back_to_file_tv.setOnClickListener(this::onOpenFileClick);
    }

    /**
     * Opens a bottom sheet for renaming that does not close on outside touches; the soft keyboard
     * is raised when it shows and hidden when it is dismissed.
     */
    public final void showEditorDialog() {
        AnyLayer
                .with(this)
                .contentView(R.layout.dialog_module_pdf_watermark_editor_title)
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(false)
                .backgroundResource(R.color.color_000000_80)
                .cancelableOnTouchOutside(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View containerView) {
                        return AnimHelper.createBottomInAnim(containerView);
                    }

                    @Override
                    public Animator outAnim(View containerView) {
                        return AnimHelper.createBottomOutAnim(containerView);
                    }
                })
                .onVisibleChangeListener(new LayerManager.OnVisibleChangeListener() {
                    @Override
                    public void onShow(AnyLayer anyLayer) {
                        KeyboardUtils.showSoftInput(SaveSuccessActivity.this);
                    }

                    @Override
                    public void onDismiss(AnyLayer anyLayer) {
                        KeyboardUtils.hideSoftInput(SaveSuccessActivity.this);
                    }
                })
                .bindData(this::bindLoadingLayer)
                .onClickToDismiss(R.id.ivDismiss)
                .onClick((anyLayer, view) -> {
                            TextView tvWordCount = (TextView) anyLayer.getView(R.id.tvWordCount);
                            EditText etFileTitle = (EditText) anyLayer.getView(R.id.etFileTitle);
                            tvWordCount.setText("0");
                            etFileTitle.setText("");
                            ImageView ivDeleteWord = (ImageView) anyLayer.getView(R.id.ivDeleteWord);
                            ivDeleteWord.setVisibility(View.GONE);
                        }
                        , R.id.ivDeleteWord)
                .onClick(this::onEditorConfirm, R.id.ivSure)
                .show();
    }

    /**
     * System back is handled like the save button, returning the current path with 1001 rather
     * than the bare 1003 of the page-back icon.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns result code 1001 with the path last stored under "pdfPathNew", which is either the
     * path read in initView or the one set by the latest successful rename.
     */
    public final void finishWithResult() {
        Log.e("2313123123", "back:11 " + PreferenceUtil.getString("pdfPath", "") + "\n" + PreferenceUtil.getString("pdfPathNew", ""));
        Intent intent = new Intent();
        intent.putExtra("pdfPathNew", PreferenceUtil.getString("pdfPathNew", ""));
        setResult(1001, intent);
        finish();
    }

    /**
     * Leaves with result code 1003 and no intent data, unlike the save and system back paths.
     */
    private void onPageBackClick(View view) {
        setResult(1003);
        finish();
    }

    private void onShareClick(View view) {
        FileUtils.shareFile(this, FileProviderUtils.fileToUri(new File(fileInfo.getFilePath())));
    }

    private void onEditClick(View view) {
        showEditorDialog();
    }

    private void onSaveClick(View view) {
        finishWithResult();
    }

    /**
     * Ignores rapid repeat taps, then opens the PDF viewer when the record's name contains ".pdf"
     * anywhere and the document detail screen otherwise, passing the record under "scannerDoc".
     */
    private void onOpenFileClick(View view) {
        if (FileUtils.isFastClick())
            return;
        if (fileInfo.getFileName().contains(".pdf")) {
            Intent intent = new Intent(this, PDFRenderActivity.class);
            intent.putExtra("scannerDoc", fileInfo);
            startActivityForResult(intent,0);
        } else {
            Intent intent = new Intent(this, DocDetailActivity.class);
            intent.putExtra("scannerDoc", fileInfo);
            startActivityForResult(intent,0);
        }
    }

    /**
     * Prefills the editor with the current file name, cursor at its end, and keeps the counter
     * equal to the text length while showing the delete button only for non-empty text. For
     * "a.pdf" the counter starts at 5.
     */
    private void bindLoadingLayer(AnyLayer anyLayer) {
        TextView tvWordCount = (TextView) anyLayer.getView(R.id.tvWordCount);
        EditText etFileTitle = (EditText) anyLayer.getView(R.id.etFileTitle);
        ImageView ivDeleteWord = (ImageView) anyLayer.getView(R.id.ivDeleteWord);
        etFileTitle.setFocusable(true);
        etFileTitle.setFocusableInTouchMode(true);
        etFileTitle.requestFocus();
        etFileTitle.setText(fileName);
        etFileTitle.setSelection(fileName.length());
        tvWordCount.setText(String.valueOf(fileName.length()));
        etFileTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    ivDeleteWord.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteWord.setVisibility(View.GONE);
                }
                tvWordCount.setText(String.valueOf(editable.toString().length()));
            }
        });
    }

    /**
     * Checks the typed name, adds the current file's suffix, refuses a name another record already
     * has, then renames the records and the file inside one transaction and reads the record back
     * under its new name.
     */
    public final void onEditorConfirm(AnyLayer anyLayer, View view) {
        EditText etFileTitle = (EditText) anyLayer.getView(R.id.etFileTitle);
        // A name made only of spaces is refused with a toast and the dialog stays open.
        if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
            ToastUtils.showShort(R.string.module_pdf_watermark_toast_input_title);
            return;
        }
        // Untrimmed text equal to the current name means nothing changed, so the dialog simply
        // closes.
        if (etFileTitle.getText().toString().equals(fileName)) {
            anyLayer.dismiss();
            return;
        }
        String newFileName = etFileTitle.getText().toString().trim();
        // The suffix follows the current name: for "a.pdf", typing "b" gives "b.pdf"; for any
        // other current name, such as "a.doc", typing "b" gives "b.doc". As a dotted suffix is now
        // always present, the lastIndexOf(".") below always finds a dot.
        if (fileName.endsWith(".pdf")) {
            if (!newFileName.endsWith(".pdf")) {
                newFileName = newFileName + ".pdf";
            }
        } else {
            if (!newFileName.endsWith(".doc")) {
                newFileName = newFileName + ".doc";
            }
        }
        // An existing record with the new name stops the rename with a toast, so this path never
        // gives two records the same name.
        List<PDFWatermarkFileInfo> watermarkFileInfos = PDFWatermarkFileInfo.findByFileName(dataManager, newFileName);
        if (watermarkFileInfos.size() == 0) {
            String newFilePath = "";
            title_tv.setText(newFileName);
            Log.i("newFilePath", "showEditorDialog: " + newFileName);
            // Records are looked up by filePath, which holds the old record name, so every record
            // with that name is renamed, not only fileInfo.
            FileInfoList fileInfoList = PDFWatermarkFileInfo.findByFileName(dataManager, filePath);
            dataManager.beginTransaction();
            FileInfoSnapshot watermarkFileInfoList = fileInfoList.snapshot();
            // fileName changes before the loop, so the next time the editor opens it prefills the
            // new name even if no record matched.
            fileName = newFileName;
            if (watermarkFileInfoList == null || watermarkFileInfoList.size() == 0) {
            } else {
                for (int i = 0; i < watermarkFileInfoList.size(); i++) {
                    watermarkFileInfoList.get(i).setFileName(newFileName);
                    watermarkFileInfoList.get(i).setDisplayName(newFileName);
                    PDFWatermarkFileInfo info = watermarkFileInfoList.get(i);
                    String oldPath = fileInfo.getFilePath();
                    // The suffix added above is removed from the base name; the path keeps the old
                    // extension taken from after the last dot. For example, /x/a.pdf renamed to
                    // "b.pdf" becomes /x/b.pdf.
                    String newName = newFileName.substring(0, newFileName.lastIndexOf("."));
                    newFilePath = oldPath.substring(0, oldPath.lastIndexOf("/"))
                            + "/"+ newName + oldPath.substring(oldPath.lastIndexOf("."));
                    File f = new File(fileInfo.getFilePath());
                    // A file that could not be moved keeps its path in the record.
                    if (!f.renameTo(new File(newFilePath)) && !new File(newFilePath).isFile()) {
                        newFilePath = oldPath;
                    }
                    f.renameTo(new File(newFilePath));
                    // Stores the new base name, without its extension, under "newFileName".
                    PreferenceUtil.put("newFileName",newName);
                    Log.i("newFilePath", "renameFileName: " + newFilePath + "   newFileName: " + newName);
                    info.setFilePath(newFilePath);
                    watermarkFileInfoList.get(i).setModifiedTime(FileUtils.formatModifiedTime(new File(fileInfo.getFilePath())));
                }
            }
            dataManager.commitTransaction();
            // Reads the records back by the new name; only when one is found are fileInfo,
            // filePath and the returned path updated and the dialog closed, otherwise the dialog
            // stays open.
            FileInfoList renamedInfoList = PDFWatermarkFileInfo.findByFileName(dataManager, newFileName);
            if (renamedInfoList == null || renamedInfoList.size() < 1) {
            } else {
                fileInfo = renamedInfoList.get(0);
                filePath = fileInfo.getFileName();
                PreferenceUtil.put("pdfPathNew",newFilePath);
                Log.e("241411", "showEditorDialog: "+oldFilePath+"\n"+newFilePath );
                anyLayer.dismiss();
            }
        } else {
            ToastUtils.showShort(R.string.module_pdf_watermark_toast_exist_record);
        }

    }

}
