/*
 * A singleton SQLiteOpenHelper on the app context, with database pdf_watermark.db at version 1,
 * whose onCreate makes the one table. query turns rows into PDFWatermarkFileInfo objects kept in
 * rows by id, so later queries refresh and return those same objects. update writes only such
 * objects, delete drops them from both the cache and the table, and insert adds a row without
 * caching it. update, delete and query all lock on the instance.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

import java.util.HashMap;
import java.util.Map;

import data.store.FileInfoList;

/**
 * The PDF tool's records, in one SQLite table.
 */
public class DataManager extends SQLiteOpenHelper {
    private static final String TABLE = "pdf_watermark_file_info";
    private static DataManager instance;
    /** One live instance per row, so every query hands out the same record object. */
    private final Map<Long, PDFWatermarkFileInfo> rows = new HashMap<>();

    private DataManager() {
        super(Utils.getApp(), "pdf_watermark.db", null, 1);
    }

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id, and values never sets it.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, display_name TEXT,"
                + " file_path TEXT, file_size INTEGER, modified_time TEXT, format INTEGER, copy_index INTEGER, file_type TEXT,"
                + " original_name TEXT, page_count INTEGER, search_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    /**
     * Marks the transaction successful before ending it, so the work done since beginTransaction
     * is committed. Calls must pair with beginTransaction on the same thread.
     */
    public void commitTransaction() {
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
    }

    public void endTransaction() {
        commitTransaction();
    }

    /**
     * Maps every field except id to its column, for both insert and update.
     */
    private static ContentValues values(PDFWatermarkFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("file_name", info.fileName);
        values.put("display_name", info.displayName);
        values.put("file_path", info.filePath);
        values.put("file_size", info.fileSize);
        values.put("modified_time", info.modifiedTime);
        values.put("format", info.format);
        values.put("copy_index", info.copyIndex);
        values.put("file_type", info.fileType);
        values.put("original_name", info.originalName);
        values.put("page_count", info.pageCount);
        values.put("search_key", info.searchKey);
        return values;
    }

    /** Stores a copy of the record; the record itself stays unstored. */
    public void insert(PDFWatermarkFileInfo info) {
        getWritableDatabase().insert(TABLE, null, values(info));
    }

    /** Writes back a record that this store handed out; a copy (one received through an Intent) changes no row. */
    public synchronized void update(PDFWatermarkFileInfo info) {
        if (rows.get(info.id) != info) return;
        // Only the row with this id changes, and every one of its columns is overwritten from the
        // object.
        getWritableDatabase().update(TABLE, values(info), "id = ?", new String[]{String.valueOf(info.id)});
    }

    public synchronized void delete(PDFWatermarkFileInfo info) {
        // Drops the cached object, so update ignores that object from then on.
        rows.remove(info.id);
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(info.id)});
    }

    public synchronized FileInfoList query(String selection, String[] args, String order) {
        FileInfoList list = new FileInfoList(this);
        // A null selection returns every row. The try-with-resources block closes the cursor even
        // if a column lookup throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, order)) {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                PDFWatermarkFileInfo info = rows.get(id);
                // The first time an id appears, a new object is made; later queries reuse it and
                // overwrite its fields, so anyone holding it sees the fresh values. Example: two
                // queries that both return id 7 hand out the same object twice.
                if (info == null) rows.put(id, info = new PDFWatermarkFileInfo());
                info.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                info.displayName = c.getString(c.getColumnIndexOrThrow("display_name"));
                info.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                info.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                info.modifiedTime = c.getString(c.getColumnIndexOrThrow("modified_time"));
                info.format = c.getInt(c.getColumnIndexOrThrow("format"));
                info.copyIndex = c.getInt(c.getColumnIndexOrThrow("copy_index"));
                info.fileType = c.getString(c.getColumnIndexOrThrow("file_type"));
                info.originalName = c.getString(c.getColumnIndexOrThrow("original_name"));
                info.pageCount = c.getInt(c.getColumnIndexOrThrow("page_count"));
                info.searchKey = c.getString(c.getColumnIndexOrThrow("search_key"));
                info.id = id;
                list.add(info);
            }
        }
        return list;
    }
}
