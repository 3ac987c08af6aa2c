/*
 * Robolectric tests drive the app's door screens against the in-process server behind Host, and
 * check both what each screen shows and which door ids the server then records in its
 * door_openings table. Every test first logs an account in with login, which must run before any
 * screen is built because it also sets QuanStatic.user. The helpers find views by id or by text,
 * fake a GPS fix through the shadowed LocationManager, copy an asset into a real photo file and
 * decode the pass screen's QR bitmap with ZXing.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.activity.Code1Activity;
import com.melmenia.www.activity.CodeActivity;
import com.melmenia.www.activity.FaceActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.TestActivity;
import com.melmenia.www.item.DoorItem;
import com.melmenia.www.item.DoorItem_;
import com.melmenia.www.item.FlexboxItem;
import com.melmenia.www.item.FlexboxItem_;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening doors from the lock tab, the face photo, the door pass and the door grid. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    /**
     * The owner account: it has doors it can open, and the server stores its openings and face
     * rows under uid "2".
     */
    static final String OWNER = "13900000000";
    /**
     * An account that the tests expect to have no door it can open.
     */
    static final String NO_HOUSE = "13800000000";

    @Before
    public void setUp() throws Exception {
        Host.start();
        // The static click time is cleared so the door-grid test starts from a known state.
        QuanStatic.befClickLockTime = 0;
    }

    /** Logs that account in, with the user that usercenter_index gave the app. */
    static void login(String mobile) throws Exception {
        Host.login(mobile);
        // fastjson's clone gives the app a shallow copy, so changes the app makes to
        // QuanStatic.user do not alter the account row held by Host.server.
        QuanStatic.user = (JSONObject) Host.server.find(mobile).clone();
    }

    /** The main screen after a login, on the given tab (its bottom button). */
    static IndexActivity_ index(int tab) {
        // setup() takes the activity through create, start and resume before the tab's bottom
        // button is clicked.
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        PublicUtil.getAndroiodScreenProperty(index);
        index.findViewById(tab).performClick();
        return index;
    }

    /** The view of the main screen's page. */
    static View page(IndexActivity_ index, int position) {
        ViewPager pager = index.findViewById(R.id.pager);
        // This fails here when the tab click landed on another page, instead of returning the
        // wrong fragment's view.
        assertEquals(position, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Door ids are kept in table order, so tests compare exact sequences: a click on door 4
     * followed by one on door 1 gives [4,1].
     */
    static JSONArray openings(String uid) {
        JSONArray doors = new JSONArray();
        for (Object o : Host.server.db.getJSONArray("door_openings")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                doors.add(((JSONObject) o).getIntValue("door_id"));
            }
        }
        return doors;
    }

    static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Context app = RuntimeEnvironment.getApplication();
        // Only the last known GPS fix is set, so a main screen built after this call can read the
        // new position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void theLockTabOpensTheNearestDoorOfMyCommunity() throws Exception {
        login(OWNER);
        IndexActivity_ index = index(R.id.outLock);
        View lock = page(index, 2);
        // The nearest door's name only shows once the server's reply is in, so the checks below
        // wait for it.
        Host.await(() -> "东区南门".equals(text(lock, R.id.door_text)));
        assertEquals("东区", text(lock, R.id.quyutext));
        assertEquals(View.GONE, lock.findViewById(R.id.nofanwei).getVisibility());

        lock.findViewById(R.id.door_text).performClick();
        assertTrue(PublicUtil.progressDialog.isShowing());
        // The progress dialog closes after the open request comes back; only then does the
        // server's openings table hold the new row.
        Host.await(() -> !PublicUtil.progressDialog.isShowing());
        assertEquals(JSONArray.parseArray("[4,1]"), openings("2"));

        lock.findViewById(R.id.new_face).performClick();
        Host.next(index, FaceActivity_.class);
    }

    @Test
    public void theLockTabShowsWhenNoDoorCanBeOpened() throws Exception {
        login(NO_HOUSE);
        View lock = page(index(R.id.outLock), 2);
        Host.await(() -> lock.findViewById(R.id.empty_kaimen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lock.findViewById(R.id.kaimen).getVisibility());

        // A position the test expects to be out of range of every door, which the nofanwei view
        // then reports.
        moveTo(39.9087, 116.3975);
        // A fresh main screen is built so its lock tab reads the position set just above.
        View far = page(index(R.id.outLock), 2);
        Host.await(() -> far.findViewById(R.id.nofanwei).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, far.findViewById(R.id.door_text).getVisibility());
    }

    /** A real image file, as the gallery would hand it over. */
    static File photo(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "face.jpg");
        // The asset is copied to a real file in the cache dir, because the picker's result hands
        // over a file path; REPLACE_EXISTING lets repeated calls overwrite it.
        try (InputStream in = context.getAssets().open("herald.jpg")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    static FaceActivity_ face() {
        FaceActivity_ face = Robolectric.buildActivity(FaceActivity_.class).setup().get();
        // The screen first loads the saved face photo; the test waits until the progress dialog
        // closes.
        Host.await(() -> !PublicUtil.progressDialog.isShowing());
        return face;
    }

    static void confirm(String title) {
        // Only the most recent AlertDialog is checked, so this must run right after the click that
        // opens it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void registeringMyFacePhotoUploadsItAndShowsItNextTime() throws Exception {
        login(OWNER);
        FaceActivity_ face = face();
        ImageView imgFace = face.findViewById(R.id.imgFace);
        assertEquals(R.drawable.avatar, shadowOf(imgFace.getDrawable()).getCreatedFromResId());

        face.findViewById(R.id.outFace).performClick();
        // The picker is started for a result, and its result is fed back below in the form that
        // PictureSelector produces.
        Intent picker = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = photo(face);
        shadowOf(face).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(photo.getPath(), "image/jpeg"))));
        // The preview shows the picked image, with a bitmap 360 pixels wide.
        assertEquals(360, ((BitmapDrawable) imgFace.getDrawable()).getBitmap().getWidth());

        face.findViewById(R.id.outSubmit).performClick();
        confirm("确定要上传此图像?");
        Host.await(() -> "录入成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = Host.server.db.getJSONArray("faces").getJSONObject(0);
        assertEquals("2", row.getString("uid"));
        assertEquals("李四", row.getString("name"));
        assertEquals("http://huicy.oss-cn-beijing.aliyuncs.com/user/hsh/imgFace/2.png", row.getString("facePhoto"));
        // The uploaded bytes must equal the picked file byte for byte, at the storage path named
        // after uid 2.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Host.server.file("huicy.oss-cn-beijing.aliyuncs.com/user/hsh/imgFace/2.png"));

        // A second face screen loads the stored photo from the server; its bitmap is 640 pixels
        // tall.
        ImageView again = face().findViewById(R.id.imgFace);
        Host.await(() -> ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight() == 640);
    }

    @Test
    public void theSamplePhotoOpensFullSizeAndNoPhotoIsNotSent() throws Exception {
        login(OWNER);
        FaceActivity_ face = face();
        face.findViewById(R.id.simImgFace).performClick();
        Dialog sample = ShadowDialog.getLatestDialog();
        assertTrue(sample.isShowing());
        // The sample dialog's window spans the full screen width as QuanStatic.metric records it.
        assertEquals(QuanStatic.metric.widthPixels, sample.getWindow().getAttributes().width);
        ImageView photo = sample.findViewById(R.id.photoView);
        assertEquals(R.drawable.avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());
        photo.performClick();
        assertFalse(sample.isShowing());

        // Submitting with no picked photo still asks for confirmation, then only shows a toast and
        // stores no faces row.
        face.findViewById(R.id.outSubmit).performClick();
        confirm("确定要上传此图像?");
        Host.await(() -> "请上传新图片".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.server.db.getJSONArray("faces").isEmpty());
    }

    /** The text that the QR code of the screen holds. */
    static String qrText(Activity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        // getPixels fills the array row by row, with a stride equal to the width, which is the
        // ARGB layout that RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws if no QR code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theDoorPassShowsAQrCodeOfMyAccount() throws Exception {
        login(OWNER);
        IndexActivity_ index = index(R.id.outScan);
        CodeActivity pass = Host.next(index, CodeActivity.class);
        assertEquals("一码通", Host.title(pass));
        assertEquals("一码通可用于扫码开门", text(pass.getWindow().getDecorView(), R.id.text));
        // The pass holds a JSON object with the account's id and mobile.
        JSONObject code = JSONObject.parseObject(qrText(pass));
        assertEquals("2", code.getString("id"));
        assertEquals(OWNER, code.getString("mobile"));

        index.findViewById(R.id.outLock).performClick();
        // The lock tab's pass button opens a second pass screen, Code1Activity, which must encode
        // the same mobile.
        page(index, 2).findViewById(R.id.new_code).performClick();
        Code1Activity pass1 = Host.next(index, Code1Activity.class);
        assertEquals("一码通", Host.title(pass1));
        assertEquals(OWNER, JSONObject.parseObject(qrText(pass1)).getString("mobile"));
    }

    /** The tile (R.id.outItem) under root that shows this text. */
    static View tile(View root, String text) {
        View view = Host.withText(root, text);
        // The text is the failure message, so a missing tile names the text that was looked for.
        assertNotNull(text, view);
        // Walks up from the label to the enclosing tile. With no ancestor of that id, the walk
        // ends in an exception instead of a tile.
        while (view.getId() != R.id.outItem) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theDoorGridOpensMyDoorsAndAsksACaptchaWithinTenMinutes() throws Exception {
        login(OWNER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtil.getAndroiodScreenProperty(host);
        // An area as door_get_doors lists it, with a door of another community.
        JSONObject area = JSONObject.parseObject("{\"name\":\"西区\",\"color\":\"#F08D1D\",\"doors\":"
                + "[{\"id\":3,\"name\":\"西区北门\"},{\"id\":4,\"name\":\"3号楼_1单元\"},{\"id\":5,\"name\":\"A区大门\"}]}");
        // Collects whatever the grid passes to its callback, one entry per door it reports as
        // opened.
        List<Object> opened = new ArrayList<>();
        DoorItem grid = DoorItem_.build(host);
        grid.initView(host, area, opened::add);
        host.setContentView(grid);
        assertNotNull(Host.withText(grid, "西区"));

        // The door named "3号楼_1单元" shows on its tile with the underscore turned into a line break.
        tile(grid, "3号楼\n1单元").performClick();
        Host.await(() -> Host.withText(grid, "开门成功") != null);
        assertEquals(1, opened.size());
        // After 3000 ms of idling, the tile shows its door name again in place of the result text.
        Host.idle(3000);
        assertNotNull(Host.withText(grid, "3号楼\n1单元"));

        // A second opening in the same session shows a dialog with the number of openings left, 8
        // here, and QuanStatic.clickLockNum holds the same count.
        tile(grid, "西区北门").performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().endsWith("之前,您还能开门8次"));
        Host.await(() -> opened.size() == 2);
        assertEquals(8, QuanStatic.clickLockNum);

        // Door 5 belongs to another community: the tile reports failure, the callback is not
        // called, and the server records no opening for it.
        tile(grid, "A区大门").performClick();
        Host.await(() -> Host.withText(grid, "开门失败") != null);
        assertEquals(2, opened.size());
        assertEquals(JSONArray.parseArray("[4,4,3]"), openings("2"));

        FlexboxItem face = FlexboxItem_.build(host);
        // An entry with id -1 stands for face enrolment rather than a door; its tile starts
        // FaceActivity_ instead of sending an open request.
        face.initLockView(host, JSONArray.parseArray("[{\"id\":-1,\"text\":\"人脸录入\",\"height\":200,\"color\":\"#4A95D8\"}]"), opened::add);
        tile(face, "人脸录入").performClick();
        Host.next(host, FaceActivity_.class);
    }

    @Test
    public void theTestScreenShowsTheDoorsIUsedAndOpensThem() throws Exception {
        login(OWNER);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        LinearLayout out = test.findViewById(R.id.out);
        // The screen builds three children once the door list arrives; the third is kept
        // invisible.
        Host.await(() -> out.getChildCount() == 3);
        assertEquals(View.INVISIBLE, out.getChildAt(2).getVisibility());

        tile(out, "3号楼\n1单元").performClick();
        Host.await(() -> Host.withText(out, "开门成功") != null);
        // On this screen the face entry is sent as a door and fails, so only the two openings of
        // door 4 are stored.
        tile(out, "人脸录入").performClick();
        Host.await(() -> Host.withText(out, "开门失败") != null);
        assertEquals(JSONArray.parseArray("[4,4]"), openings("2"));

        test.findViewById(R.id.left).performClick();
        // The left button only finishes the screen.
        assertTrue(test.isFinishing());
    }
}
