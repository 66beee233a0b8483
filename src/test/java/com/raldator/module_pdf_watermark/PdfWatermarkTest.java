/*
 * Drives the PDF watermark module end to end under Robolectric. Each test writes real PDFs into
 * external storage with PDFBox, starts the module's screens from intents, clicks their views, and
 * checks the intents, files and stored records that follow. Screens are chained by hand: the
 * intent one activity started is used to build the next activity, or a result intent is fed back
 * with receiveResult. Work the screens do in the background is awaited with Wait.until polls or by
 * idling the main looper before asserting. Records are read back through PDFWatermarkFileInfo
 * queries on the DataManager singleton, and SharedFiles.reset runs before every test.
 */
package com.raldator.module_pdf_watermark;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldator.module_pdf_watermark.ui.AddWatermarkActivity;
import com.raldator.module_pdf_watermark.ui.PDFRenderActivity;
import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;
import com.raldator.module_pdf_watermark.ui.R;
import com.raldator.module_pdf_watermark.ui.SaveSuccessActivity;
import com.raldator.module_pdf_watermark.ui.SearchActivity;
import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.SharedFiles;
import com.vr9.cv62.tvl.tools.Wait;
import com.vr9.cv62.tvl.tools.Toasts;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.pdf.watermark.FileUtils;
import app.storage.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, which the pixel checks rely on. The qualifiers
 * fix a 360 x 640 dp screen at mdpi, where one dp is one pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PdfWatermarkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStorage() {
        SharedFiles.reset();
    }


    /** A PDF of blue pages, 200 x 300 points, under external storage. */
    private static File pdf(String path, int pages) throws Exception {
        // Paths are relative to external storage, so "Download/report.pdf" lands in its Download
        // folder. mkdirs creates that folder when it is absent, and its result is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                document.addPage(page);
                // Try-with-resources closes each content stream before the next page is added and
                // before save, so every page's drawing is complete when the document is written.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // RGB 0, 0, 1 is pure blue, which a rendered pixel reads back as 0xFF0000FF.
                    // The rectangle covers the whole 200 x 300 page, so any sampled pixel is blue.
                    content.setNonStrokingColor(0f, 0f, 1f);
                    content.addRect(0, 0, 200, 300);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    /**
     * Delegates to FileUtils.buildFileInfo, so the record carries whatever fields that method
     * fills in for the file.
     */
    private static PDFWatermarkFileInfo record(File file) {
        return FileUtils.buildFileInfo(file);
    }

    /**
     * Sets the query, then fires the IME search action on the field, so the activity's
     * editor-action handling runs just as it does when the keyboard's search key is pressed.
     */
    private static void search(SearchActivity search, String key) {
        search.search_et.setText(key);
        search.search_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Joins the text of each history tag in layout order with single spaces. trim drops the
     * trailing space, and an empty layout gives an empty string.
     */
    private static String tags(FlexboxLayout layout) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            text.append(((TextView) layout.getChildAt(i).findViewById(R.id.tv_history_item)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theListIsRefusedButSearchLeadsToTheWatermarkScreen() throws Exception {
        // Two files give the search something to filter: only report.pdf contains "rep".
        File report = pdf("Download/report.pdf", 1);
        pdf("Download/other.pdf", 1);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PDFWatermarkAllFileActivity.startActivity(host, "YOUR_APP_ID");
        PDFWatermarkAllFileActivity list = Robolectric.buildActivity(PDFWatermarkAllFileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The list screen opens showing its error layout, so the test reaches a file only through
        // search.
        assertEquals(View.VISIBLE, list.findViewById(R.id.csl_error).getVisibility());

        list.searchIcon.performClick();
        // Search is started for a result, so its request intent is kept in order to route the
        // result back later.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().visible().get();
        // The search screen loads files in the background; this waits until both seeded PDFs are
        // in allFiles.
        Wait.until(() -> search.allFiles.size() == 2);
        search(search, "rep");
        RecyclerView results = search.findViewById(R.id.rc_search_result);
        // Idling the main looper lets the adapter update that was posted run before the item count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a result finishes the search screen and leaves its result intent for the caller.
        assertTrue(search.isFinishing());

        // Hands the search result back to the list with result code 101. The list answers by
        // starting the watermark editor, with the chosen record under "scannerDoc".
        shadowOf(list).receiveResult(request.intent, 101, shadowOf(search).getResultIntent());
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddWatermarkActivity.class.getName(), add.getComponent().getClassName());
        PDFWatermarkFileInfo chosen = add.getParcelableExtra("scannerDoc");
        assertEquals(report.getAbsolutePath(), chosen.getFilePath());
    }

    @Test
    public void searchHistoryKeepsTheNewestTenKeysWithoutRepeats() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // An empty key is refused with a toast and never enters the history; the tag list checked
        // below holds only k keys.
        search(search, "");
        assertEquals(app.getString(R.string.module_pdf_watermark_input_none), Toasts.latest());
        // Eleven distinct keys go in, k1 first. With room for ten tags, the oldest, k1, is
        // dropped. Searching k5 again, when it is already present, adds no second tag.
        for (int i = 1; i <= 11; i++) search(search, "k" + i);
        search(search, "k5");
        // Tags run newest first, and the repeated k5 search left k5 in its old place.
        assertEquals("k11 k10 k9 k8 k7 k6 k5 k4 k3 k2", tags(search.historyTagsLayout));
        // No files are seeded in this test, so every search shows the no-data text.
        assertEquals(View.VISIBLE, search.noData_tv.getVisibility());

        // Child 9 is the last tag, k2. Tapping it moves k2 to the front and shifts the others back
        // one place.
        search.historyTagsLayout.getChildAt(9).findViewById(R.id.tv_history_item).performClick();
        assertEquals("k2 k11 k10 k9 k8 k7 k6 k5 k4 k3", tags(search.historyTagsLayout));

        search.findViewById(R.id.iv_search_history_delete).performClick();
        // The delete icon empties the stored history, not just the tags on screen.
        assertEquals(0, PDFWatermarkFileInfo.findAllHistory(DataManager.getInstance()).size());
    }

    /** Opens the editor on the record as Android delivers it: the intent written to a parcel and read back. */
    private AddWatermarkActivity openEditor(PDFWatermarkFileInfo record) throws Exception {
        // Writing the intent into a parcel and reading it back makes the record pass through its
        // Parcelable write and read.
        Parcel parcel = Parcel.obtain();
        new Intent(app, AddWatermarkActivity.class).putExtra("scannerDoc", record).writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before the intent can be read back from it.
        parcel.setDataPosition(0);
        AddWatermarkActivity editor = Robolectric.buildActivity(AddWatermarkActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
        // Pages load in the background and the adapter is set only once they are ready, so callers
        // can read pages safely after this wait.
        Wait.until(() -> editor.adapter != null);
        return editor;
    }

    @Test
    public void theWatermarkedCopyIsSavedBesideTheOthersWithANewName() throws Exception {
        File source = pdf("Download/plan.pdf", 2);
        AddWatermarkActivity editor = openEditor(record(source));
        // One bitmap per PDF page. A page 200 points wide renders 200 pixels wide, and pixel 10,10
        // shows the blue fill.
        assertEquals(2, editor.pages.size());
        assertEquals(200, editor.pages.get(0).getBitmap().getWidth());
        assertEquals(0xFF0000FF, editor.pages.get(0).getBitmap().getPixel(10, 10));

        // Opens the custom watermark dialog, whose views are found through the window's decor
        // view.
        editor.bottomLayout.performClick();
        View decor = editor.getWindow().getDecorView();
        // Confirming with an empty title shows the input-title toast and leaves the dialog up for
        // a second try.
        decor.findViewById(R.id.ivSure).performClick();
        assertEquals(app.getString(R.string.module_pdf_watermark_toast_input_title), Toasts.latest());
        ((EditText) decor.findViewById(R.id.etFileTitle)).setText("机密");
        // With a title entered, confirming builds the custom watermark bitmap. It is kept here to
        // check later that the save does not replace it.
        decor.findViewById(R.id.ivSure).performClick();
        Bitmap custom = editor.watermarkBitmap;

        // Saving writes the copy to the watermark folder, adding "_水印" before the extension, so
        // plan.pdf becomes plan_水印.pdf, and then starts the success screen.
        editor.saveButton.performClick();
        ShadowActivity started = shadowOf(editor);
        // The save runs in the background; this polls until the success screen's intent appears.
        Wait.until(() -> started.peekNextStartedActivity() != null);
        File saved = new File(FileUtils.getWatermarkDir(), "plan_水印.pdf");
        Intent success = started.getNextStartedActivity();
        assertEquals(SaveSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(saved.getName(), success.getStringExtra("fileName"));
        // This checks that the bitmap is the same object, not merely equal, so saving did not
        // rebuild the watermark bitmap.
        assertTrue(custom == editor.watermarkBitmap);
        try (PDDocument document = PDDocument.load(saved)) {
            assertEquals(2, document.getNumberOfPages());
        }
        // The saved copy also gets a stored record, whose page count matches the source's two
        // pages.
        assertEquals(2, PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), saved.getName()).get(0).getPageCount());

        // A second save of the same source does not overwrite the first.
        AddWatermarkActivity again = openEditor(record(source));
        again.saveButton.performClick();
        Wait.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Because the first name is taken, the second copy gets (1) after the base name:
        // plan(1)_水印.pdf.
        assertEquals("plan(1)_水印.pdf", shadowOf(again).getNextStartedActivity().getStringExtra("fileName"));
        // The first copy is still on disk after the second save.
        assertTrue(saved.exists());

        // Watermarking the stored copy adds a record and leaves the copy's own record as it was.
        AddWatermarkActivity ofCopy = openEditor(PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), saved.getName()).get(0));
        ofCopy.saveButton.performClick();
        Wait.until(() -> shadowOf(ofCopy).peekNextStartedActivity() != null);
        // Starting from the copy's own record, the new file is named plan(1)(1)_水印.pdf.
        assertEquals("plan(1)(1)_水印.pdf", shadowOf(ofCopy).getNextStartedActivity().getStringExtra("fileName"));
        PDFWatermarkFileInfo copyRecord = PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), saved.getName()).get(0);
        // The copy's record still points at the copy's own path after that copy was watermarked.
        assertEquals(saved.getAbsolutePath(), copyRecord.getFilePath());
        assertEquals(1, PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), "plan(1)(1)_水印.pdf").size());

        // A copy that can't be written leaves the editor open and says so.
        File folder = FileUtils.getWatermarkDir();
        // Replaces the watermark folder with a plain file of the same name, so the next save has
        // no folder to write its output into.
        for (File file : folder.listFiles()) file.delete();
        folder.delete();
        folder.createNewFile();
        AddWatermarkActivity failing = openEditor(record(source));
        failing.saveButton.performClick();
        // The failure is reported with a toast reading "save failed". The test polls for it
        // because saving runs in the background.
        Wait.until(() -> "保存失败".equals(Toasts.latest()));
        // No activity is started after the failed save.
        assertNull(shadowOf(failing).peekNextStartedActivity());
    }

    /**
     * Saves a watermarked copy of source with the default settings and returns the success screen,
     * built from the intent the editor started.
     */
    private SaveSuccessActivity savedScreen(File source) throws Exception {
        AddWatermarkActivity editor = openEditor(record(source));
        editor.saveButton.performClick();
        Wait.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SaveSuccessActivity.class, shadowOf(editor).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void theSavedCopyIsRenamedSharedAndOpened() throws Exception {
        SaveSuccessActivity done = savedScreen(pdf("Download/memo.pdf", 1));
        // An unrelated 3-byte file plus a record for it make "taken.pdf" an existing name, both on
        // disk and in the store.
        File takenFile = new File(FileUtils.getWatermarkDir(), "taken.pdf");
        java.nio.file.Files.write(takenFile.toPath(), new byte[]{1, 2, 3});
        PDFWatermarkFileInfo taken = new PDFWatermarkFileInfo();
        taken.setFileName("taken.pdf");
        DataManager.getInstance().insert(taken);

        done.findViewById(R.id.iv_edit_word).performClick();
        View decor = done.getWindow().getDecorView();
        EditText title = decor.findViewById(R.id.etFileTitle);
        // The rename dialog opens filled with the current file name, extension included.
        assertEquals("memo_水印.pdf", title.getText().toString());
        // ".pdf" is added to the typed name, so "taken" clashes with the file and record set up
        // above.
        title.setText("taken");
        decor.findViewById(R.id.ivSure).performClick();
        // A clashing name is refused with a toast, and both the 3-byte file and its single record
        // are left as they were.
        assertEquals(app.getString(R.string.module_pdf_watermark_toast_exist_record), Toasts.latest());
        assertEquals(3, takenFile.length());
        assertEquals(1, PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), "taken.pdf").size());

        title.setText("final");
        decor.findViewById(R.id.ivSure).performClick();
        // Renaming moves the file, so the old name is gone. It also updates the record's path, and
        // its modified time to that of the moved file.
        File renamed = new File(FileUtils.getWatermarkDir(), "final.pdf");
        assertTrue(renamed.exists());
        assertFalse(new File(FileUtils.getWatermarkDir(), "memo_水印.pdf").exists());
        PDFWatermarkFileInfo row = PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), "final.pdf").get(0);
        assertEquals(renamed.getAbsolutePath(), row.getFilePath());
        assertEquals(FileUtils.formatModifiedTime(renamed), row.getModifiedTime());

        done.findViewById(R.id.tv_share_word).performClick();
        // Share starts the system chooser instead of a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(done).getNextStartedActivity().getAction());
        // Back-to-file opens the PDF viewer activity.
        done.findViewById(R.id.tv_back_to_file).performClick();
        Intent viewer = shadowOf(done).getNextStartedActivity();
        assertEquals(PDFRenderActivity.class.getName(), viewer.getComponent().getClassName());

        done.findViewById(R.id.tvSave).performClick();
        // tvSave ends the screen with result code 1001, carrying the renamed file's path under
        // "pdfPathNew".
        assertEquals(1001, shadowOf(done).getResultCode());
        assertEquals(renamed.getAbsolutePath(), shadowOf(done).getResultIntent().getStringExtra("pdfPathNew"));

        // A name the file can't be moved to leaves the record pointing at the file.
        new File(FileUtils.getWatermarkDir(), "blocked.pdf/inside").mkdirs();
        done.findViewById(R.id.iv_edit_word).performClick();
        ((EditText) done.getWindow().getDecorView().findViewById(R.id.etFileTitle)).setText("blocked");
        done.getWindow().getDecorView().findViewById(R.id.ivSure).performClick();
        // The directory made above occupies blocked.pdf, so final.pdf stays where it is. The
        // record takes the new name, but its path is still final.pdf.
        assertTrue(renamed.exists());
        assertEquals(renamed.getAbsolutePath(), PDFWatermarkFileInfo.findByFileName(DataManager.getInstance(), "blocked.pdf").get(0).getFilePath());
    }

    @Test
    public void theViewerShowsEveryPageAndDropsAMissingFile() throws Exception {
        File file = pdf("Download/deck.pdf", 3);
        PDFRenderActivity viewer = Robolectric.buildActivity(PDFRenderActivity.class,
                new Intent(app, PDFRenderActivity.class).putExtra("scannerDoc", record(file))).setup().visible().get();
        RecyclerView pages = viewer.findViewById(R.id.rc_pdf);
        // The page list is filled in the background, and its adapter appears once the pages are
        // ready.
        Wait.until(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a page hides the title bar. Advancing the looper clock by 600 ms lets delayed
        // work posted by the tap run before the check.
        pages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, viewer.titleLayout.getVisibility());

        File gone = new File(file.getParent(), "gone.pdf");
        // Stores a record whose path names a file that was never written.
        PDFWatermarkFileInfo row = record(file);
        row.setFilePath(gone.getAbsolutePath());
        DataManager.getInstance().insert(row);
        Activity missing = Robolectric.buildActivity(PDFRenderActivity.class,
                new Intent(app, PDFRenderActivity.class).putExtra("scannerDoc", row)).setup().get();
        // The toast says the file does not exist or was deleted. The viewer then finishes and
        // removes every record with that path.
        assertEquals("文件不存在或者已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
        assertEquals(0, PDFWatermarkFileInfo.findByPath(DataManager.getInstance(), gone.getAbsolutePath()).size());
    }
}
