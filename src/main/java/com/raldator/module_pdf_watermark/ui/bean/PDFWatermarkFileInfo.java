/*
 * A Parcelable record whose setters write through to DataManager. Each setter stores its value and
 * then calls changed, which updates the row whenever id is not 0. The short-named accessors pass
 * through the full-named ones, so they store too. The static finders build a where clause with
 * placeholders for DataManager.query and sort by "id". Parcel reading and writing must keep the
 * same field order.
 */
package com.raldator.module_pdf_watermark.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.storage.DataManager;
import data.store.FileInfoList;

/**
 * A PDF the tool knows of, or a search kept in the history (a row with only searchKey set). A row
 * read from the store writes its changes back to it; a copy received through an Intent changes no
 * row until it is inserted.
 */
public class PDFWatermarkFileInfo implements Parcelable {
    /** The row in the store, 0 while not stored. */
    public long id;
    public String fileName;
    public String displayName;
    public String filePath;
    public long fileSize;
    public String modifiedTime;
    public int format;
    public int copyIndex;
    public String fileType;
    public String originalName;
    public int pageCount;
    /**
     * History rows are the ones where this is not null, which is what findAllHistory selects.
     */
    public String searchKey;

    public PDFWatermarkFileInfo() {
    }

    private void changed() {
        // Each setter call sends its own update, so setting several fields issues several updates.
        // With an id of 0, nothing is written.
        if (id != 0) DataManager.getInstance().update(this);
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; changed(); }
    public String getName() { return fileName; }
    /**
     * The short-named setters hand off to the full-named ones, so they also reach changed.
     */
    public void setName(String name) { setFileName(name); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; changed(); }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; changed(); }
    public String getPath() { return filePath; }
    public void setPath(String path) { setFilePath(path); }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; changed(); }
    public long getSize() { return fileSize; }
    public void setSize(long size) { setFileSize(size); }
    public String getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; changed(); }
    public String getTime() { return modifiedTime; }
    public void setTime(String time) { setModifiedTime(time); }
    /**
     * getDate is a third getter for the modified time and has no setter of its own.
     */
    public String getDate() { return modifiedTime; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; changed(); }
    public int getCopyIndex() { return copyIndex; }
    public void setCopyIndex(int copyIndex) { this.copyIndex = copyIndex; changed(); }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; changed(); }
    public String getOriginalName() { return originalName; }
    public void setOriginalName(String originalName) { this.originalName = originalName; changed(); }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; changed(); }
    public String getSearchKey() { return searchKey; }
    public void setSearchKey(String searchKey) { this.searchKey = searchKey; changed(); }

    public static FileInfoList findByPath(DataManager manager, String path) {
        // The path is bound to the ? placeholder and not pasted into the clause, and rows come
        // back sorted by id.
        return manager.query("file_path = ?", new String[]{path}, "id");
    }

    public static FileInfoList findByFileName(DataManager manager, String fileName) {
        return manager.query("file_name = ?", new String[]{fileName}, "id");
    }

    /**
     * queryByFileName and queryByName both return the same result as findByFileName.
     */
    public static FileInfoList queryByFileName(DataManager manager, String fileName) {
        return findByFileName(manager, fileName);
    }

    public static FileInfoList queryByName(DataManager manager, String fileName) {
        return findByFileName(manager, fileName);
    }

    /** The search history, oldest first. */
    public static FileInfoList findAllHistory(DataManager manager) {
        // No selection arguments are passed, because this clause has no placeholder.
        return manager.query("search_key IS NOT NULL", null, "id");
    }

    public static FileInfoList findHistoryByKeyword(DataManager manager, String keyword) {
        return manager.query("search_key = ?", new String[]{keyword}, "id");
    }

    /**
     * Fields are assigned directly, so unparcelling sends no updates. id is carried over, though,
     * so on a received copy with a nonzero id the setters write to the store just as on the
     * original.
     */
    protected PDFWatermarkFileInfo(Parcel in) {
        id = in.readLong();
        fileName = in.readString();
        displayName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        modifiedTime = in.readString();
        format = in.readInt();
        copyIndex = in.readInt();
        fileType = in.readString();
        originalName = in.readString();
        pageCount = in.readInt();
        searchKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must follow the exact order the Parcel constructor reads in; adding a field
        // means changing both.
        dest.writeLong(id);
        dest.writeString(fileName);
        dest.writeString(displayName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(modifiedTime);
        dest.writeInt(format);
        dest.writeInt(copyIndex);
        dest.writeString(fileType);
        dest.writeString(originalName);
        dest.writeInt(pageCount);
        dest.writeString(searchKey);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field to rebuild the object from a Parcel.
     */
    public static final Creator<PDFWatermarkFileInfo> CREATOR = new Creator<PDFWatermarkFileInfo>() {
        @Override
        public PDFWatermarkFileInfo createFromParcel(Parcel in) {
            return new PDFWatermarkFileInfo(in);
        }

        @Override
        public PDFWatermarkFileInfo[] newArray(int size) {
            return new PDFWatermarkFileInfo[size];
        }
    };
}
