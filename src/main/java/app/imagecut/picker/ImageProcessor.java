/*
 * Bitmap helpers for cutting a picture into a grid. splitBitmap slices a source into equal tiles,
 * optionally with rounded corners; addBorder draws a coloured frame around a tile on a slightly
 * larger canvas; stitchGrid lays tiles back out in rows with white gaps. The methods share no
 * state, and one lazily made instance is kept in a static field.
 */
package app.imagecut.picker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessor {

    public static ImageProcessor instance = null;

    public static ImageProcessor getInstance() {
        if (instance == null) {
            instance = new ImageProcessor();
        }
        return instance;
    }

    /**
     * Tiles are made row by row, left to right, each width / xPiece by height / yPiece; a 1000 x
     * 700 image split 3 x 2 gives 333 x 350 tiles and drops the one leftover column of pixels. A
     * zero piece count throws on the division.
     */
    public List<CropPiece> splitBitmap(Bitmap bitmap, int xPiece, int yPiece, boolean blur) {
        List<CropPiece> pieces = new ArrayList<>();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pieceWidth = width / xPiece;
        int pieceHeight = height / yPiece;
        for (int i = 0; i < yPiece; i++) {
            for (int j = 0; j < xPiece; j++) {
                CropPiece piece = new CropPiece();

                int xValue = j * pieceWidth;

                int yValue = i * pieceHeight;

                Bitmap bp = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight);
                piece.bitmap = bp;

                if (blur) {
                    Bitmap output = Bitmap.createBitmap(bp.getWidth(), bp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);

                    final Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    final Rect rect = new Rect(0, 0, bp.getWidth(), bp.getHeight());
                    final RectF rectF = new RectF(rect);
                    // The radius comes from the whole source width, not the tile, so with a 900
                    // pixel source every tile gets 30 pixel corners.
                    final float roundPx = width / 30.0f;

                    canvas.drawARGB(0, 0, 0, 0);
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                    // SRC_IN keeps the tile's pixels only where the rounded rectangle was drawn,
                    // so the corners stay transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bp, rect, rect, paint);

                    piece.bitmap = output;
                }

                pieces.add(piece);
            }
        }

        List<CropPiece> reversed = new ArrayList<>();
        for (int i = pieces.size() - 1; i >= 0; i--) {
            reversed.add(pieces.get(i));
        }
        return pieces;
    }

    /**
     * borderWidth is a percentage of the bitmap width, halved first when blur is set; zero returns
     * the input unchanged. Width 400 and borderWidth 10 give ratio 0.1, an offset of 20, a canvas
     * 420 wide and 20 taller, and a stroke of 42. The tile is drawn centred, half the offset in
     * from each edge.
     */
    public Bitmap addBorder(Bitmap bitmap,int width, int borderWidth, boolean blur, int borderColor) {
        if (borderWidth == 0) {
            return bitmap;
        }
        if (blur) {
            borderWidth /= 2;
        }
        int size = bitmap.getWidth();
        float ratio = borderWidth / 100f;
        int borderOffset = (int) (size * ratio / 2f);
        if (borderOffset < 2) {
            borderOffset = 2;
        }
        int newWidth = bitmap.getWidth() + borderOffset;
        int newHeight = bitmap.getHeight() + borderOffset;

        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, borderOffset / 2f, borderOffset / 2f, paint);

        Rect clip = canvas.getClipBounds();
        RectF mask = new RectF(clip);
        // The rounded frame is inset by half the stroke, measured from the new width, so the
        // stroke's outer edge lies on the canvas edge.
        mask.left = clip.left + (borderWidth / 2f / 100f) * newWidth;
        mask.top = clip.top + (borderWidth / 2f / 100f) * newWidth;
        mask.right = clip.right - (borderWidth / 2f / 100f) * newWidth;
        mask.bottom = clip.bottom - (borderWidth / 2f / 100f) * newWidth;
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(ratio * newWidth);
        if (blur) {
            // Corners use width / 30 of the width argument, the same rule splitBitmap applies to
            // its source width.
            int cornerRaduius = width / 30;
            canvas.drawRoundRect(mask, cornerRaduius,cornerRaduius, borderPaint);
        } else {
            // Without blur the stroke is centred on the canvas edge, so only its inner half is
            // visible.
            canvas.drawRect(clip, borderPaint);
        }
        return newBitmap;
    }

    public Bitmap stitchGrid(List<CropPiece> pieces, int yPiece, int xPiece) {
        // RGB_565 has no alpha, so transparent tile corners come out showing the white background.
        Bitmap.Config conf = Bitmap.Config.RGB_565;
        // The gap is 4 dp scaled by the grid width over the screen width, so it takes the same
        // share of the picture as 4 dp does of the screen.
        int width = (int) ((float) DensityUtils.dpToPx(4f) / com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * (pieces.get(0).bitmap.getWidth() * (xPiece)));
        // Sizes come from the first tile, so all tiles must be that size and the list must not be
        // empty; three 300 pixel columns with a 10 pixel gap give 920.
        int newWidth = pieces.get(0).bitmap.getWidth() * xPiece + (xPiece - 1) * width;
        int newHeight = pieces.get(0).bitmap.getHeight() * yPiece + (yPiece - 1) * width;

        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, conf);
        Canvas comboImage = new Canvas(newBitmap);
        comboImage.drawColor(Color.WHITE);
        Paint paint = new Paint();
        int x = 0;
        int y = 0;
        for (int i = 0; i < pieces.size(); i++) {
            CropPiece piece = pieces.get(i);
            Bitmap bitmap = piece.bitmap;
            comboImage.drawBitmap(bitmap, x, y, paint);
            x += bitmap.getWidth() + width;

            // After every xPiece tiles the cursor goes back to the left and down one tile height
            // plus the gap.
            if ((i + 1) % xPiece == 0) {
                x = 0;
                y += bitmap.getHeight() + width;
            }
        }
        return newBitmap;
    }
}
