/*
 * Pulls the plain text out of a PDF with PdfBox for Android, or out of a Word .docx file with
 * Apache POI, given a file path. The static block runs once when the class loads, so the resource
 * loader is ready before either method runs.
 */
package app.pdf.text;

import java.io.FileInputStream;

import com.blankj.utilcode.util.Utils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class PdfTextExtractor {
    static {
        // PdfBox for Android reads its fonts and glyph lists from the app's assets.
        PDFBoxResourceLoader.init(Utils.getApp());
    }

    public static String extractPdfText(String filePath) {
        String content = "";
        // Any exception while opening or parsing, such as a missing file or a damaged PDF, is
        // swallowed, and the method returns the empty string it started with.
        try {
            PDDocument pdfFile = PDDocument.load(new FileInputStream(filePath));
            PDFTextStripper textStripper = new PDFTextStripper();
            content = textStripper.getText(pdfFile);
        } catch (Exception e) {
        }
        return content;
    }

    public static String extractDocText(String filePath) {
        String content = "";
        // The try-with-resources closes the input stream whether or not parsing succeeds, and a
        // failure returns the empty string.
        try (FileInputStream in = new FileInputStream(filePath)) {
            XWPFDocument doc = new XWPFDocument(in);
            XWPFWordExtractor wordExtractor = new XWPFWordExtractor(
                    doc);
            content = wordExtractor.getText();
        } catch (Exception e) {
        }
        return content;
    }
}
