/*
 * A progress dialog that cannot be cancelled and has no title, showing the view_progress layout
 * with a waiting text and an animated spinner. On large screens it caps its window width at 360 dp
 * when the screen is wider. It starts the spinner whenever its window focus changes. The
 * large-screen test runs once and is cached in a static field for every later instance.
 */
package app.pdf.watermark;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.raldator.module_pdf_watermark.ui.R;

public class LoadingDialog extends Dialog {
    /**
     * Null until the first dialog is created; after that it holds, for the rest of the process,
     * whether the screen size class is large or bigger.
     */
    public static Boolean isLargeScreen = null;
    public Context context;
    public TextView waitingText;


    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public final void initView(Context context) {
        setCancelable(false);
        // requestWindowFeature has to run before setContentView, and this order keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View layout = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        waitingText = layout.findViewById(R.id.waiting_tv);
        this.context = context;
        setContentView(layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isLargeScreen == null) {
            // Masking screenLayout leaves only the size class, and any class at or above LARGE
            // counts, so xlarge screens qualify too.
            isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        if (isLargeScreen) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // densityDpi / 160 is the pixel scale, so at 480 dpi the scale is 3.0 and 360 dp
            // becomes 1080 px.
            int dialogWidth = (int) (360 * (displayMetrics.densityDpi / 160f));

            DisplayMetrics screenMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(screenMetrics);
            // The width is set only when it is narrower than the screen; otherwise the window
            // keeps its default width.
            if (dialogWidth < screenMetrics.widthPixels) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.width = dialogWidth;
                getWindow().setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The background of spinnerImageView must be an AnimationDrawable or the cast fails. start
        // is called on both gaining and losing focus.
        ImageView spinnerImageView = findViewById(R.id.spinnerImageView);

        AnimationDrawable spinner =
                (AnimationDrawable) spinnerImageView.getBackground();
        spinner.start();
    }
}
