/*
 * Drives the device-facing JavaScript bridges of a logged-in web page under Robolectric. Each test
 * opens the page through openPage and finds the HippiusBridge registered as HandBridge on its
 * WebView. It then calls exec with callback names and reads each answer back from the last script
 * the WebView evaluated. call numbers those names so consecutive answers can be told apart, while
 * open expects a new screen and leaves its answer to the fixed okX/failX names. Shadowed location,
 * camera, notification and permission state is set before each bridge call, on top of the setup
 * that standIn runs before every test.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennomex.adcamera.ADCameraActivity;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.face.ui.FaceCompareActivity;
import com.zennomex.face.view.CameraInterface;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.plugin.videorecorder.VideoRecorderRootActivity;
import com.zennomex.webview.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The bridges that need a device, called the way a page's script calls them after a password
 * login of zhangsan: location from the phone's location provider, pictures from its camera,
 * clips from the recorder stand-in, a face from the front camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraWithPicture.class)
public class DeviceBridgeTest {

    private static final String PAGE = "https://portal.example:9443/sub-app/news/index.html";

    /**
     * Rule that drives the app: it launches, logs in, hands out newly started activities through
     * next, returns their results through returnResult, and polls through waitFor.
     */
    @Rule
    public final Phone phone = new Phone();
    /**
     * Makes each call's callback names unique (ok1/fail1, then ok2/fail2), so an earlier answer
     * still showing as the last script is never taken for the current one. JUnit builds a new
     * instance per test, so numbering restarts at 1.
     */
    private int calls;

    @Before
    public void standIn() {
        // The server must be running before reset can clear it; reset gives every test the same
        // seed data regardless of what an earlier test changed.
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Stored so the app treats its guide as already seen before launch reads it.
        SPConfig.putBoolean("sp_guide_shown", true);
        // Granted up front so the location, camera and recorder bridges find their permissions
        // already held; permissionResultsReachTheirOwnBridge denies and regrants location on its
        // own.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a back and a front camera
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera 0 gets facing 0 (CAMERA_FACING_BACK) with a 90 degree sensor, and camera 1
            // gets facing 1 (CAMERA_FACING_FRONT) with 270, so the face screen has a front camera
            // to open.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            // Registered on the CameraWithPicture shadow, which the class-level Config installs in
            // place of the Camera shadow.
            CameraWithPicture.addCameraInfo(id, info);
        }
    }

    /**
     * Launches, logs in, starts WebActivity on PAGE and waits up to 8 s for the WebView fragment.
     * handBridge reads the interface from that WebView, so it must exist before any exec.
     */
    private IWebViewFragment openPage() {
        phone.launch();
        HomeActivity home = phone.login("zhangsan", "Hippius@2024");
        WebActivity.startActivity(home, PAGE);
        Activity web = phone.next(8000);
        // One-element array so the polling lambda can hand the fragment out; a lambda may only
        // capture effectively final locals.
        IWebViewFragment[] found = new IWebViewFragment[1];
        assertTrue(Phone.waitFor(8000, () -> {
            for (Fragment f : ((FragmentActivity) web).getSupportFragmentManager().getFragments()) {
                // A fragment whose WebView is still null is passed over and the check runs again
                // on the next poll.
                if (f instanceof IWebViewFragment && ((IWebViewFragment) f).getWebView() != null) {
                    found[0] = (IWebViewFragment) f;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static HippiusBridge handBridge(IWebViewFragment page) {
        // Robolectric's WebView shadow keeps objects passed to addJavascriptInterface by name; the
        // cast throws if the object under HandBridge is not a HippiusBridge.
        return (HippiusBridge) shadowOf(page.getWebView()).getJavascriptInterface("HandBridge");
    }

    private static String lastScript(WebView webView) {
        // String.valueOf turns "no script yet" into "null", so callers can use startsWith and
        // contains without a null check.
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Calls plugin.action; the answer as "ok('...')" / "fail('...')", or null if none comes. */
    private String call(IWebViewFragment page, String plugin, String action, String args) {
        // Pre-increment, so the first call uses ok1; fail then reuses the already bumped counter,
        // giving fail1.
        String ok = "ok" + (++calls);
        String fail = "fail" + calls;
        handBridge(page).exec(plugin, action, args, ok, fail);
        // Waits 3 s; null means neither name showed up in the last evaluated script.
        return answer(page, ok, fail, 3000);
    }

    private static String answer(IWebViewFragment page, String ok, String fail, long millis) {
        String[] answer = new String[1];
        Phone.waitFor(millis, () -> {
            String js = lastScript(page.getWebView());
            // The name is matched together with "(", so waiting for ok1 is not satisfied by an
            // answer to ok10, whose script starts "ok10(".
            if (js.startsWith(ok + "(") || js.startsWith(fail + "(")) answer[0] = js;
            return answer[0] != null;
        });
        // Strips everything between ok/fail and "(". "ok12('x')" becomes "ok('x')": the lazy \w*?
        // takes nothing and \d* takes 12. "failLoc('y')" becomes "fail('y')": \w*? takes Loc.
        return answer[0] == null ? null : answer[0].replaceAll("^(ok|fail)\\w*?\\d*\\(", "$1(");
    }

    /** Opens a screen through plugin.action and returns it; its answer comes later to okX/failX. */
    private Activity open(IWebViewFragment page, String plugin, String action, String args) {
        // okX/failX are shared by every open call, so a test waits for one screen's answer before
        // opening the next.
        handBridge(page).exec(plugin, action, args, "okX", "failX");
        return phone.next(8000);
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Location's time is 0 unless set; the fix is given the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationFromThePhonesProvider() throws Exception {
        IWebViewFragment page = openPage();
        LocationManager manager = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Last-known GPS fix at 31.2304, 121.4737, which both location bridges are expected to
        // report.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737));
        // one fix through Baidu
        String baidu = call(page, "LocationBridge", "location", "{\"platform\":\"baidu\"}");
        assertTrue(baidu, baidu.startsWith("ok('"));
        // substring(4, length - 2) cuts "ok('" and the closing "')", leaving the JSON object. For
        // example "ok('{...}')" leaves "{...}".
        JSONObject info = new JSONObject(baidu.substring(4, baidu.length() - 2));
        assertEquals("31.2304", info.getString("latitude"));
        assertEquals("121.4737", info.getString("longitude"));
        // repeated fixes through AMap with the background notification, until the page stops them
        handBridge(page).exec("ADLocationBridge", "location",
                "{\"platform\":\"gaode\",\"onceLocation\":\"N\",\"interval\":1000,\"enableBackgroundLocation\":true}", "okGps", "failGps");
        // onceLocation N with a 1000 ms interval asks for repeated fixes; the first answer carries
        // the initial fix.
        assertTrue(answer(page, "okGps", "failGps", 3000).contains("121.4737"));
        // Moving the fix to 121.5000 must reach the page as a later answer within 5 s, which only
        // happens if the updates keep coming.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2400, 121.5000));
        assertTrue(Phone.waitFor(5000, () -> lastScript(page.getWebView()).contains("121.5")));
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The background location posts under id 1001; its content intent must open
        // PendingActivity.
        Notification shown = shadowOf(notifications).getNotification(1001);
        assertNotNull(shown);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PendingActivity.class.getName(), opens.getComponent().getClassName());
        handBridge(page).exec("ADLocationBridge", "stopLocation", "{}", "okStop", "failStop");
        // stopLocation must take the notification down again.
        assertTrue(Phone.waitFor(3000, () -> shadowOf(notifications).getNotification(1001) == null));
        // no location source: the SDK's error reaches the page
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // With the last-known fix cleared, the one-off request fails and its error text is passed
        // to the page as it stands.
        assertEquals("fail('no location source')", call(page, "ADLocationBridge", "location", "{\"platform\":\"gaode\"}"));
    }

    @Test
    public void picturesWithPrefixWatermarkAndCompression() throws Exception {
        IWebViewFragment page = openPage();
        // A 1200x900 blue JPEG at quality 100 becomes the bytes the CameraWithPicture shadow
        // returns when a picture is taken.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        CameraWithPicture.picture = jpeg.toByteArray();
        // Files go under visits with names starting IMG, Room 5 is given as the location text, and
        // nothing is copied to the album.
        Activity camera = open(page, "ADCameraBridge", "takePictures",
                "{\"saveDir\":\"visits\",\"fileNamePre\":\"IMG\",\"location\":\"Room 5\",\"isSaveToAlbum\":false,\"ignoredCompressSize\":1}");
        assertTrue(String.valueOf(camera), camera instanceof ADCameraActivity);
        View done = camera.findViewById(com.zennomex.adcamera.R.id.btn_done);
        camera.findViewById(com.zennomex.adcamera.R.id.btn_take_photo).performClick();
        // btn_done turns visible only once the capture has been handled, so the wait covers the
        // asynchronous shot.
        assertTrue(Phone.waitFor(8000, () -> done.getVisibility() == View.VISIBLE));
        done.performClick();
        phone.returnResult(camera);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).startsWith("okX(")));
        String js = lastScript(page.getWebView());
        // substring(5, length - 2) strips "okX('" and "')"; the escaped slashes of the JSON
        // encoding are undone before parsing.
        JSONArray paths = new JSONArray(js.substring(5, js.length() - 2).replace("\\/", "/"));
        assertEquals(1, paths.length());
        File saved = new File(paths.getString(0).substring("hippiusFile://".length()));
        // The name is the prefix, an underscore, 14 digits, a dash, 5 digits and .jpg.
        assertTrue(saved.getName(), saved.getName().matches("IMG_\\d{14}-\\d{5}\\.jpg"));
        // Stored in the saveDir, then a folder named after the logged-in user.
        assertTrue(saved.getPath(), saved.getParentFile().getPath().endsWith("visits/zhangsan"));
        assertTrue(saved.exists());
        // listed, deleted, expiry kept
        String list = call(page, "ADCameraBridge", "listFiles", "{\"saveDir\":\"visits\"}");
        assertTrue(list, list.contains(saved.getName()));
        assertEquals("ok('删除成功')", call(page, "ADCameraBridge", "deleteFiles",
                "{\"saveDir\":\"visits\",\"fileList\":[\"" + saved.getName() + "\"]}"));
        assertFalse(saved.exists());
        // A saveDir containing .. is refused with an error naming the parameter.
        assertEquals("fail('错误的参数：saveDir')", call(page, "ADCameraBridge", "listFiles", "{\"saveDir\":\"a/../b\"}"));
        assertEquals("ok('ok')", call(page, "ADCameraBridge", "setExpiredTime", "{\"time\":86400,\"dirs\":[\"visits\"]}"));
        // leaving without a picture
        Activity again = open(page, "ADCameraBridge", "takePictures", "{}");
        // Backing out without taking a picture must still answer, with the user Cancel failure.
        again.findViewById(com.zennomex.adcamera.R.id.iv_action_bar_back).performClick();
        phone.returnResult(again);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).equals("failX('user Cancel')")));
    }

    @Test
    public void videoClipsRecordedListedAndKept() throws Exception {
        IWebViewFragment page = openPage();
        Activity recorder = open(page, "VideoRecorderBridge", "capture", "{\"location\":\"Line 3\",\"facing\":\"back\"}");
        assertTrue(String.valueOf(recorder), recorder instanceof VideoRecorderRootActivity);
        TextureView preview = recorder.findViewById(com.zennomex.plugin.videorecorder.R.id.tv_preview);
        // Robolectric never creates the surface, so the listener is called by hand with a
        // 1080x1920 surface before recording starts.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        View capture = recorder.findViewById(com.zennomex.plugin.videorecorder.R.id.cb_capture);
        // The first click starts recording and the second stops it; the idle between them lets the
        // start finish first.
        capture.performClick();
        Phone.idle();
        capture.performClick();
        // findViewById runs on every poll because tv_use only exists once recording has ended.
        assertTrue(Phone.waitFor(5000, () -> recorder.findViewById(com.zennomex.plugin.videorecorder.R.id.tv_use) != null));
        recorder.findViewById(com.zennomex.plugin.videorecorder.R.id.tv_use).performClick();
        View ok = recorder.findViewById(com.zennomex.plugin.videorecorder.R.id.tv_ok);
        assertTrue(Phone.waitFor(5000, () -> ok.isShown()));
        ok.performClick();
        phone.returnResult(recorder);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).startsWith("okX(")));
        String js = lastScript(page.getWebView());
        JSONObject saved = new JSONObject(js.substring(5, js.length() - 2));
        String name = saved.getJSONArray("files").getJSONObject(0).getString("fileName");
        // Clip names are come-, 14 digits, a dash, 5 digits and .mp4.
        assertTrue(name, name.matches("come-\\d{14}-\\d{5}\\.mp4"));
        assertTrue(call(page, "VideoRecorderBridge", "listFiles", "{}").contains(name));
        // syncData must keep a clip that is still listed.
        assertEquals("ok('ok')", call(page, "VideoRecorderBridge", "syncData", "{}"));
        assertTrue(call(page, "VideoRecorderBridge", "listFiles", "{}").contains(name));
        assertEquals("ok('ok')", call(page, "VideoRecorderBridge", "setExpiredTime", "{\"time\":3600}"));
        assertEquals("fail('没有实现这个方法')", call(page, "VideoRecorderBridge", "encrypt", "{}"));
        // the key is in a native library this build does not have: the page is told, the app lives
        String decrypt = call(page, "VideoRecorderBridge", "decrypt", "{\"fileName\":\"" + name + "\",\"id\":7}");
        assertTrue(decrypt, decrypt.startsWith("fail('解密失败"));
        // A name containing .. is answered as a file that does not exist.
        assertEquals("fail('文件不存在')", call(page, "VideoRecorderBridge", "decrypt", "{\"fileName\":\"../x.mp4\"}"));
        // a list that cannot be read keeps the clips
        java.nio.file.Path config = new File(saved.getString("dir").substring("hippiusFile://".length()), "config.dat").toPath();
        byte[] list = java.nio.file.Files.readAllBytes(config);
        // One byte replaces the list so it cannot be parsed; syncData must still succeed and leave
        // the clip file in place.
        java.nio.file.Files.write(config, new byte[]{1});
        assertEquals("ok('ok')", call(page, "VideoRecorderBridge", "syncData", "{}"));
        assertTrue(new File(config.getParent().toFile(), name).exists());
        // The saved bytes are written back so deleteFiles works against the real list.
        java.nio.file.Files.write(config, list);
        assertEquals("ok('ok')", call(page, "VideoRecorderBridge", "deleteFiles", "{\"fileList\":[\"" + name + "\"]}"));
        assertFalse(call(page, "VideoRecorderBridge", "listFiles", "{}").contains(name));
    }

    @Test
    public void faceCaughtInTheCircleAnswersItsPicture() throws Exception {
        IWebViewFragment page = openPage();
        // leaving the screen without a face tells the page so
        Activity left = open(page, "FaceBridge", "startFaceCompare", "{}");
        // Leaving without a face must answer the cancelled failure.
        left.onBackPressed();
        phone.returnResult(left);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).equals("failX('人脸比对已取消！')")));
        Activity screen = open(page, "FaceBridge", "startFaceCompare", "{}");
        assertTrue(String.valueOf(screen), screen instanceof FaceCompareActivity);
        View surface = screen.findViewById(com.zennomex.face.R.id.camera_surfaceview);
        // Robolectric's fake holder does not call callbacks on its own, so surfaceCreated and a
        // 1080x1920 surfaceChanged are sent by hand to open the camera and start the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) surface).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 1080, 1920);
        // CameraInterface's singleton holds the camera the screen opened; null means the preview
        // never started.
        Camera camera = CameraInterface.getInstance().getCameraDevice();
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview format is NV21 by default, which needs width * height * 3 / 2 bytes. For
        // example 640x480 gives 460800. Every byte is set to 0x80.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0x80);
        shadowOf(camera).invokePreviewCallback(frame);
        Phone.idle();
        Camera.Face face = new Camera.Face();
        // Face rects use coordinates from -1000 to 1000 with 0 at the centre, so -200..200 is a
        // centred box a fifth of each side.
        face.rect = new Rect(-200, -200, 200, 200);
        // Delivered five times, as successive frames would report it.
        for (int i = 0; i < 5; i++) {
            ((Camera.FaceDetectionListener) screen).onFaceDetection(new Camera.Face[]{face}, camera);
        }
        phone.returnResult(screen);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).startsWith("okX(")));
        String js = lastScript(page.getWebView());
        // The answer is base64 without line breaks inside okX('...'), cut off the same way as the
        // other answers.
        byte[] picture = android.util.Base64.decode(js.substring(5, js.length() - 2), android.util.Base64.NO_WRAP);
        Bitmap square = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
        // The picture sent back is square.
        assertEquals(square.getWidth(), square.getHeight());
    }

    @Test
    public void permissionResultsReachTheirOwnBridge() throws Exception {
        IWebViewFragment page = openPage();
        LocationManager manager = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 22.5431, 114.0579));
        // the recorder and contacts plugins are on the page before location asks for its permission
        assertTrue(call(page, "VideoRecorderBridge", "listFiles", "{}").startsWith("ok('"));
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Contacts needs its own grant; the search matches nobody in the seed and answers an empty
        // list.
        assertEquals("ok('[]')", call(page, "ContactBridge", "search", "{\"filter\":\"wang\"}"));
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Denied first so the location call has to ask for the permission itself.
        shadowOf(Phone.app()).denyPermissions(location);
        handBridge(page).exec("LocationBridge", "location", "{\"platform\":\"gaode\"}", "okLoc", "failLoc");
        Phone.idle();
        shadowOf(Phone.app()).grantPermissions(location);
        ((Fragment) page).onRequestPermissionsResult(34, location, new int[]{0, 0});
        String answer = answer(page, "okLoc", "failLoc", 3000);
        assertTrue(answer, answer.startsWith("ok(") && answer.contains("114.0579"));
        // the recorder and contacts did not take the location grant for their own
        assertFalse(phone.next(500) instanceof VideoRecorderRootActivity);
        // Nor may contacts show its permission toast.
        assertFalse(Phone.app().getString(R.string.base_permission_contact).equals(ShadowToast.getTextOfLatestToast()));
    }
}
