package app.pdf.text;

import java.io.FileInputStream;

import p.a.a.p.b.s;
import p.a.a.r.c.d_2;

/**
 * Static helpers that turn a PDF or Word file into plain text; both return an empty string rather
 * than throwing when anything fails.
 */
public class PdfTextExtractor {
    public static String extractPdfText(String filePath) {
        String content = "";
        try {
            s pdfFile = new s(new FileInputStream(filePath));
            p.a.a.n.a pdfTextExtractorByte = new p.a.a.n.a(
                    pdfFile);
            // Any exception, including a missing file, leaves content as the empty string, so
            // callers cannot tell failure from an empty document.
            content = pdfTextExtractorByte.e().toString();
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Same contract as extractPdfText: empty string on any failure, never null.
     */
    public static String extractDocText(String filePath) {
        String content = "";
        try {
            d_2 doc = new d_2(new FileInputStream(filePath));
            p.a.a.r.a.a wordFileExtractor2 = new p.a.a.r.a.a(
                    doc);
            content = wordFileExtractor2.a();
        } catch (Exception e) {
        }
        return content;
    }
}
