/*
 * Checks PdfTextExtractor's two readers against files the tests build themselves: a one-page PDF
 * written with PDFBox and a one-paragraph Word file written with POI, both placed in the app cache
 * folder under Robolectric. Each test also expects an empty string, not an exception, for a path
 * with no file behind it.
 */
package app.pdf.text;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdfTextExtractorTest {

    /**
     * The cache folder gives each test a writable place for its files.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void aPdfGivesItsTextAndAMissingFileNothing() throws Exception {
        File file = new File(dir, "letter.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                // Text starts at x 50 and y 700 in PDF points from the bottom left, inside the
                // default page.
                content.newLineAtOffset(50, 700);
                content.showText("Quarterly report for the harbour office");
                content.endText();
            }
            document.save(file);
        }
        // contains is used rather than equals because extracted text may carry line breaks or
        // spacing around the sentence.
        assertTrue(PdfTextExtractor.extractPdfText(file.getAbsolutePath()).contains("Quarterly report for the harbour office"));
        assertEquals("", PdfTextExtractor.extractPdfText(new File(dir, "missing.pdf").getAbsolutePath()));
    }

    @Test
    public void aWordFileGivesItsText() throws Exception {
        File file = new File(dir, "minutes.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            document.createParagraph().createRun().setText("Minutes of the Tuesday meeting");
            document.write(out);
        }
        // trim drops any line ending the extractor adds after the paragraph.
        assertEquals("Minutes of the Tuesday meeting", PdfTextExtractor.extractDocText(file.getAbsolutePath()).trim());
        assertEquals("", PdfTextExtractor.extractDocText(new File(dir, "missing.docx").getAbsolutePath()));
    }
}
