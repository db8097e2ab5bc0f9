/*
 * Drives five screens of the app on a 400 by 800 dp screen under Robolectric. Each is started from
 * Host through an Intent or a static startActivity call, or through phone.start. Each test first
 * writes its own inputs: a blank PNG, a PDF header, files on external storage or recorded
 * requests. It then acts with Phone's click, tap and choose, the local drag for touch strokes and
 * cell for finding a TextView by its exact text. Last it checks the result codes, result extras,
 * written files or listed rows the screen leaves.
 */
package com.zennomex.hippius;

import static com.zennomex.hippius.Phone.click;
import static com.zennomex.hippius.Phone.shows;
import static com.zennomex.hippius.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.DoodleActivity;
import com.zennomex.baselibrary.activity.PdfViewerActivity;
import com.zennomex.baselibrary.calendar.CalendarActivity;
import com.zennomex.baselibrary.request_monitor.MonitorViewProvider;
import com.zennomex.baselibrary.request_monitor.RequestData;
import com.zennomex.filetransfer.FileSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import cn.hzw.doodle.DoodleView;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The screens that no tab leads to: image annotation, PDF viewer, date picker, file
 * picker and request monitor, each opened the way its caller does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ScreensTest {

    /**
     * JUnit needs a rule to be a public field, and it makes a new instance of the class for each
     * test, so each test has its own Phone.
     */
    @Rule
    public final Phone phone = new Phone();

    /** A screen of the app that starts the one under test, as its callers do. */
    public static class Host extends SupportActivity {
        /**
         * Host shows only an empty frame: tests use it as the caller that starts the screen under
         * test, and its android.R.id.content as the parent that other classes add views to.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.primary);
            setContentView(frame);
        }
    }

    private static Host host() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is resumed before a test starts another screen from it.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Reads xy as (x, y) pairs and sends one touch event per pair, so xy must hold an even count
     * of values.
     */
    private static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // i == 0 is tested first, so a single pair gives only a DOWN, two equal pairs give
            // DOWN then UP (a tap), and three or more give DOWN, MOVEs, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share t as the down time and are spaced i*10 ms apart while i steps by 2,
            // so three pairs are timed t, t+20 and t+40, each with meta state 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
        }
        // Idle runs once after the whole stroke, not between its events.
        Phone.idle();
    }

    /**
     * Depth-first, a parent before its children in child order; returns the first TextView or
     * subclass (Button, CheckBox, EditText) whose text equals text exactly, or null when none does
     * or root is null.
     */
    private static View cell(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = cell(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void doodleDrawsMosaicTextUndoesAndSavesToTheDestination() throws Exception {
        // A blank 300x200 PNG in the cache dir is the picture to annotate.
        File src = new File(Phone.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test never creates the folder marked, and File.length gives 0 for a missing file, so
        // the last assertion holds only if dest was written during the test.
        File dest = new File(Phone.app().getCacheDir(), "marked/photo.jpg");
        Host caller = host();
        caller.startActivityForResult(new Intent(caller, DoodleActivity.class)
                .putExtra(DoodleActivity.IMAGE_PATH_ORIGINAL, "file://" + src.getAbsolutePath())
                .putExtra(DoodleActivity.IMAGE_PATH_AFTER_CROP, dest.getAbsolutePath()), 5);
        Activity doodle = phone.next(3000);
        assertTrue(String.valueOf(doodle), doodle instanceof DoodleActivity);
        // The DoodleView is taken as the first child of frame_layout.
        DoodleView board = (DoodleView) ((ViewGroup) doodle.findViewById(R.id.frame_layout)).getChildAt(0);
        // The lambda is never true, so the result is ignored and the call is kept only for its
        // wait before the board's size is read.
        Phone.waitFor(40, () -> false);
        // A width above 0 shows layout has run, which the centre coordinates below rely on.
        assertTrue(board.getWidth() > 0);
        float cx = board.getWidth() / 2f, cy = board.getHeight() / 2f;

        click(doodle.findViewById(R.id.cv_blue));
        // After picking blue, a three-point stroke from 60 px left of the centre to 60 px right of
        // it makes the first item.
        drag(board, cx - 60, cy, cx, cy + 20, cx + 60, cy + 30);
        click(doodle.findViewById(R.id.iv_mosaic));
        assertEquals(View.GONE, doodle.findViewById(R.id.color_selector).getVisibility());
        drag(board, cx - 60, cy - 30, cx + 60, cy - 30);
        // The blue stroke and the mosaic stroke make 2 items; revert takes the last one off,
        // leaving 1.
        assertEquals(2, board.getAllItem().size());
        click(doodle.findViewById(R.id.iv_revert));
        assertEquals(1, board.getAllItem().size());

        click(doodle.findViewById(R.id.iv_abc));
        // With the text tool, a tap at the centre opens an AlertDialog, which ShadowDialog gives
        // as the latest dialog.
        drag(board, cx, cy, cx, cy);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(android.R.id.edit)).setText("Checked");
        click(input.getButton(AlertDialog.BUTTON_POSITIVE));
        // The one remaining stroke plus the new text make 2 items again.
        assertEquals(2, board.getAllItem().size());

        click(doodle.findViewById(R.id.tv_ok));
        // Finishing is waited for up to 3000 ms instead of being asserted right after the click.
        assertTrue(Phone.waitFor(3000, doodle::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        assertTrue(dest.length() > 0);
    }

    @Test
    public void pdfViewerLoadsALocalPdfIntoPdfJs() throws Exception {
        // The space in the name tests how the path is escaped in the viewer URL.
        File pdf = new File(Phone.app().getCacheDir(), "report 1.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a PDF header is written: the test checks the URL handed to the WebView, which
            // Robolectric does not render, not the document itself.
            out.write("%PDF-1.4\n".getBytes());
        }
        PdfViewerActivity.startActivity(host(), pdf.getAbsolutePath());
        Activity viewer = phone.next(3000);
        assertTrue(String.valueOf(viewer), viewer instanceof PdfViewerActivity);
        WebView web = viewer.findViewById(R.id.mPDFViewpager);
        // Expected: the absolute path after ?file= with each / as %2F and each space as +, so a
        // path ending in /cache/report 1.pdf ends the URL in %2Fcache%2Freport+1.pdf.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file="
                + pdf.getAbsolutePath().replace("/", "%2F").replace(" ", "+"), shadowOf(web).getLastLoadedUrl());
        // pdf.js's viewer page is among the app's assets, with the script it loads
        String page = new String(viewer.getAssets().open("pdfjs/web/viewer.html").readAllBytes());
        assertTrue(page.contains("<script src=\"pdf.viewer.js\">"));
        // InputStream.read gives -1 only at the end of data, so >= 0 means pdf.viewer.js has at
        // least one byte; open throws if the asset is missing.
        assertTrue(viewer.getAssets().open("pdfjs/web/pdf.viewer.js").read() >= 0);
    }

    @Test
    public void calendarPicksOnlyAnAllowedDay() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1, and the month is not zero-padded: in March
        // 2024 this gives 2024-3-15.
        String allowed = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-15";
        // Only that one day of the current month is passed as allowed.
        CalendarActivity.startActivity(host(), new ArrayList<>(Arrays.asList(allowed)), true, 9);
        Activity calendar = phone.next(3000);
        assertTrue(String.valueOf(calendar), calendar instanceof CalendarActivity);
        Phone.waitFor(40, () -> false);
        // The day labels are looked up below calendarView.
        View root = calendar.findViewById(R.id.calendarView);

        // Day 16 is not in the allowed list, so clicking it must leave the screen open, while day
        // 15 closes it with the exact string passed in as EXTRA_RETURN_RESULT.
        click(cell(root, "16"));
        assertFalse(calendar.isFinishing());
        click(cell(root, "15"));
        assertTrue(calendar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals(allowed, shadowOf(calendar).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    @Test
    public void fileSelectBrowsesFiltersAndPicks() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File report = new File(root, "docs/report.pdf");
        // mkdirs returns true only if it created docs, so this also shows the folder was not there
        // before.
        assertTrue(report.getParentFile().mkdirs());
        // Three one-byte files: one inside docs, one at the root, and a dot-file at the root that
        // the list must not show.
        for (File f : new File[]{report, new File(root, "notes.txt"), new File(root, ".hidden")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("x".getBytes());
            }
        }
        Activity picker = phone.start(new Intent(Phone.app(), FileSelectActivity.class));
        // The first listing is of the storage root, with the folder docs next to notes.txt.
        assertTrue(Phone.waitFor(1000, () -> shows(picker, "docs") && shows(picker, "notes.txt")));
        assertFalse(shows(picker, ".hidden"));

        // Entering docs replaces the list with its contents, so notes.txt is gone.
        tap(picker, "docs");
        assertTrue(shows(picker, "report.pdf") && !shows(picker, "notes.txt"));
        // The row is taken as the grandparent of the report.pdf label, and its ckb_check box is
        // clicked to pick the file.
        click(((View) cell(picker.getWindow().getDecorView(), "report.pdf").getParent().getParent())
                .findViewById(R.id.ckb_check));
        // Back from docs shows the root again instead of finishing the picker.
        picker.onBackPressed();
        assertTrue(Phone.waitFor(1000, () -> shows(picker, "notes.txt")));
        assertFalse(picker.isFinishing());

        ((EditText) picker.findViewById(R.id.id_search_editSearch)).setText("NOTE");
        // The upper-case search still matches notes.txt and drops the folder docs; up to 1500 ms
        // is allowed for the filter to apply.
        assertTrue(Phone.waitFor(1500, () -> !shows(picker, "docs") && shows(picker, "notes.txt")));
        // the picked file goes back to the caller
        click(picker.findViewById(R.id.iv_right));
        // PATHS still holds report.pdf, picked inside docs before going back and filtering, so a
        // pick survives both.
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(report.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("PATHS"));
    }

    @Test
    public void requestMonitorListsFiltersAndClearsRecordedRequests() {
        ArrayList<RequestData> recorded = new ArrayList<>();
        // Two requests, one under hipssm and one under hipsam; the user/info one gets code 500 and
        // the other 200.
        for (String url : new String[]{"https://app.example:9443/hipssm/menu/list", "https://app.example:9443/hipsam/user/info"}) {
            RequestData data = new RequestData();
            data.setUrl(url);
            data.setMethod("GET");
            data.setResponseCode(url.contains("user") ? 500 : 200);
            data.setResponseBody("{\"ok\":true}");
            recorded.add(data);
        }
        Host host = host();
        new MonitorViewProvider(host, recorded).setFloatButton();
        new MonitorViewProvider(host, recorded).setFloatButton();
        FrameLayout content = host.findViewById(android.R.id.content);
        // Two providers each called setFloatButton, yet content holds 2 children, Host's frame
        // plus one button, so the second call adds no second button.
        assertEquals(2, content.getChildCount());
        // The button is found by its tag, and clicking it shows the monitor as a DialogFragment
        // under the tag 1.
        click(content.findViewWithTag("TAG_FLOATING_BUTTON"));
        DialogFragment monitor = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        assertNotNull(monitor);
        View list = monitor.getView();
        Phone.waitFor(40, () -> false);
        // Both the first URL and the code 500 appear as exact TextView texts.
        assertNotNull(cell(list, recorded.get(0).getUrl()));
        assertNotNull(cell(list, "500"));

        click(list.findViewById(R.id.tv_service_select));
        // The option app.example/hipsam is the host and first path segment of the second URL,
        // without scheme or port; after picking it, only that request is listed.
        Phone.choose("app.example/hipsam");
        Phone.waitFor(40, () -> false);
        assertTrue(cell(list, recorded.get(0).getUrl()) == null && cell(list, recorded.get(1).getUrl()) != null);

        click(list.findViewById(R.id.iv_clear));
        // Clearing empties the very list given to the providers, and the GET rows are gone within
        // 100 ms.
        assertTrue(recorded.isEmpty());
        assertTrue(Phone.waitFor(100, () -> cell(list, "GET") == null));
    }
}
