/*
 * Drives the watermark feature end to end under Robolectric, with native graphics on a fixed 360
 * by 640 dp screen. It covers camera capture with a faked location and geocoder, template and
 * local-photo stickers on the photo card, dragging and pinching a sticker, and saving and sharing
 * the card. Results are passed between screens by hand with receiveResult, and Wait.until polls
 * for work that finishes later.
 */
package com.raldator.field_watermark;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.field_watermark.my_camera_x.activity.CameraXActivity;
import com.raldator.field_watermark.ui.FieldWatermarkActivity;
import com.raldator.field_watermark.ui.R;
import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;
import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.tools.Drag;
import com.vr9.cv62.tvl.tools.Photos;
import com.vr9.cv62.tvl.tools.SharedFiles;
import com.vr9.cv62.tvl.tools.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FieldWatermarkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantingRequester() {
        SharedFiles.reset();
        // Before each test, the permission requester is replaced by one that grants what it is
        // asked for and continues at once, so no dialog stops the flow. SharedFiles is reset so
        // earlier tests leave nothing behind.
        FieldWatermarkActivity.callback = (activity, key, description, permissions, callback) -> {
            shadowOf(app).grantPermissions(permissions);
            callback.onSuccess();
        };
    }


    @Test
    public void theCameraTakesAPictureAndStampsTimeAndPlace() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        FieldWatermarkActivity.startActivity(host, "YOUR_APP_ID", FieldWatermarkActivity.callback);
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // 1123 is the request code the feature uses to open the camera screen.
        assertEquals(1123, camera.requestCode);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // A fixed last-known GPS location gives capture a known latitude, which is checked against
        // preferences at the end within 0.001.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区人民大道");

        CameraXActivity cameraX = Robolectric.buildActivity(CameraXActivity.class, camera.intent).setup().visible().get();
        // The geocoder returns this one address, which must reach both the card's extras and the
        // location preference.
        shadowOf(cameraX.geocoder).setFromLocation(Collections.singletonList(address));
        cameraX.findViewById(R.id.iv_capture).performClick();
        // Capture finishes asynchronously, so the test waits for the result layout before checking
        // the picture.
        Wait.until(() -> cameraX.resultLayout.getVisibility() == View.VISIBLE);
        assertNotNull(cameraX.pictureView.getDrawable());
        cameraX.findViewById(R.id.iv_confirm).performClick();

        Intent card = shadowOf(cameraX).getNextStartedActivity();
        assertEquals(WaterPhotoCardActivity.class.getName(), card.getComponent().getClassName());
        // A length above zero shows that the photo file was really written.
        assertTrue(new File(card.getStringExtra("IMG_PATH")).length() > 0);
        assertEquals("上海市黄浦区人民大道", card.getStringExtra("IMG_ADDRESS"));
        assertEquals("上海市黄浦区人民大道", PreferenceUtil.getString("location", ""));
        assertEquals(31.23f, PreferenceUtil.getFloat("latitude", 0), 0.001f);
    }

    private ActivityController<WaterPhotoCardActivity> openCard() throws Exception {
        // Seeds a 300 by 400 single-colour photo and opens the card with a fixed address. It waits
        // for the background drawable so that later checks do not race the image loading.
        File photo = Photos.seed(app, "scene.png", 300, 400, 0xFF3366CC);
        Intent intent = new Intent(app, WaterPhotoCardActivity.class).putExtra("IMG_PATH", photo.getAbsolutePath()).putExtra("IMG_ADDRESS", "北京市");
        ActivityController<WaterPhotoCardActivity> controller = Robolectric.buildActivity(WaterPhotoCardActivity.class, intent).setup().visible();
        WaterPhotoCardActivity card = controller.get();
        Wait.until(() -> card.backgroundView.getDrawable() != null);
        return controller;
    }

    @Test
    public void aTemplateWithTextBecomesASticker() throws Exception {
        // The saved time preference must show up in the template editor's time field.
        PreferenceUtil.put("time", "08:30");
        WaterPhotoCardActivity card = openCard().get();
        assertEquals("北京市", card.localView.getText().toString());

        card.templateLayout.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        WatermarkTemplateActivity templates = Robolectric.buildActivity(WatermarkTemplateActivity.class, pick.intent).setup().visible().get();
        templates.ivItem4.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(templates).getNextStartedActivityForResult();
        WatermarkTemplateEditActivity editor = Robolectric.buildActivity(WatermarkTemplateEditActivity.class, edit.intent).setup().visible().get();
        // Runs the posted main-thread work so the editor has filled its views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("08:30", ((android.widget.TextView) editor.findViewById(R.id.tv_time)).getText().toString());

        editor.sureText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with empty text must be refused with a toast.
        assertEquals("文字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_input_name)).setText("项目巡检");
        editor.sureText.performClick();
        // 111 is the result code for a finished template sticker, and its path must point to a
        // non-empty file.
        Wait.until(() -> shadowOf(editor).getResultCode() == 111);
        String sticker = shadowOf(editor).getResultIntent().getStringExtra("path");
        assertTrue(new File(sticker).length() > 0);
        // A save still running when its screen has let the template go ends quietly.
        androidx.fragment.app.Fragment template = editor.getSupportFragmentManager().getFragments().get(0);
        // Removes the template fragment and then runs its save task directly; the test passes as
        // long as run returns without throwing.
        editor.getSupportFragmentManager().beginTransaction().remove(template).commitNow();
        new app.watermark.SaveTemplateItem4WatermarkTask((app.watermark.WatermarkTemplateItem4Fragment) template).run();

        // The result is passed back through both screens, and the template list finishes once it
        // has received it.
        shadowOf(templates).receiveResult(edit.intent, 111, shadowOf(editor).getResultIntent());
        assertTrue(templates.isFinishing());
        shadowOf(card).receiveResult(pick.intent, 111, shadowOf(templates).getResultIntent());
        Wait.until(() -> card.itemViews.size() == 1);
        // Adding a sticker hides the date and time block and shows the edit controls.
        assertEquals(View.GONE, card.dateTimeLayout.getVisibility());
        assertEquals(View.VISIBLE, card.editLayout.getVisibility());

        // The selected sticker's delete corner takes it off and brings the date back.
        card.leftView.performClick();
        // A sticker with no parent is one that has been taken off the card.
        assertEquals(null, card.itemViews.get(0).getParent());
        assertEquals(View.VISIBLE, card.dateTimeLayout.getVisibility());
    }

    @Test
    public void aLocalPhotoIsChosenAsASticker() throws Exception {
        WaterPhotoCardActivity card = openCard().get();
        card.waterLocalLayout.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        // 1001 is the request code for the local photo picker.
        assertEquals(1001, pick.requestCode);
        WatermarkSimplePhotoActivity picker = Robolectric.buildActivity(WatermarkSimplePhotoActivity.class, pick.intent).setup().visible().get();
        picker.ivSure.performClick();
        // Confirming with no photo chosen must be refused with a toast.
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = picker.findViewById(R.id.rc_all_photo);
        Wait.until(() -> photos.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Looper idling lets the grid lay out its rows before the first one is clicked.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.ivSure.performClick();
        assertEquals(121, shadowOf(picker).getResultCode());
        assertTrue(new File(shadowOf(picker).getResultIntent().getStringExtra("path")).exists());

        // The sticker's corner handle dragged straight outward scales it without turning it.
        shadowOf(card).receiveResult(pick.intent, 121, shadowOf(picker).getResultIntent());
        Wait.until(() -> card.itemViews.size() == 1 && card.editLayout.getVisibility() == View.VISIBLE);
        View sticker = card.itemViews.get(0);
        // Dragging the bottom-right handle outward along the diagonal must scale the sticker above
        // 1.2 while its rotation stays within half a degree of zero.
        Drag.outAlongDiagonal(sticker, card.bottomRightView);
        assertTrue(sticker.getScaleX() > 1.2f);
        assertEquals(0f, sticker.getRotation(), 0.5f);

        // Two fingers spread and turned, then held, scale and turn it once.
        float scale = sticker.getScaleX();
        // Adding 720 before the modulo turns a negative angle into 0 to 360; for example, -330
        // becomes 30.
        Drag.pinch(sticker, 1.5f, 30);
        assertEquals(scale * 1.5f, sticker.getScaleX(), 0.05f);
        assertEquals(30f, (sticker.getRotation() + 720) % 360, 0.5f);
    }

    @Test
    public void theCardIsSavedSharedAndClosedFromTheResult() throws Exception {
        ActivityController<WaterPhotoCardActivity> controller = openCard();
        WaterPhotoCardActivity card = controller.get();
        card.saveView.performClick();
        Wait.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent saved = shadowOf(card).getNextStartedActivity();
        assertEquals(SavePictureActivity.class.getName(), saved.getComponent().getClassName());
        File picture = new File(saved.getStringExtra("path1"));
        // The shared copy of the picture must sit in the shard folder and be non-empty.
        assertTrue(picture.getParent().endsWith("shard") && picture.length() > 0);

        SavePictureActivity result = Robolectric.buildActivity(SavePictureActivity.class, saved).setup().visible().get();
        result.moreShareView.performClick();
        // The general share button opens the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());
        result.findViewById(R.id.tv_weixin_share).performClick();
        // The messaging share button shows a not-installed toast because that app is absent in the
        // test.
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.iv_home).performClick();
        // Home closes both the result screen and the card beneath it.
        assertTrue(result.isFinishing());
        assertTrue(card.isFinishing());
    }
}
