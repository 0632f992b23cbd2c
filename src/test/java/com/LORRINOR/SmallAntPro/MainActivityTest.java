/*
 * Runs the album screen under Robolectric against a local picture server that serves numbered PNG
 * files from a temporary folder. Each test copies three pictures, starts the server, stores
 * matching credentials and opens the activity. Helpers press buttons, drag the refresh layout and
 * poll the main looper, since replies arrive from a worker thread.
 */
package com.LORRINOR.SmallAntPro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.LORRINOR.SmallAntPro.utils.CallBack;
import com.LORRINOR.SmallAntPro.utils.MyApplication;
import com.LORRINOR.SmallAntPro.utils.ToolsClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pictureserver.PictureServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PictureServer server;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        // Ages picture i by i minutes, so 1.png is the newest and 3.png the oldest.
        for (int i = 1; i <= 3; i++) {
            File to = new File(folder.getRoot(), i + ".png");
            Files.copy(new File("stubs/pictures/" + i + ".png").toPath(), to.toPath());
            to.setLastModified(System.currentTimeMillis() - 60000 * i);
        }
        server = new PictureServer(folder.getRoot(), "imei", "token");
        CallBack.BASE_URL = server.start();
        // commit writes at once, so the values are present before the activity starts. The
        // no-login test clears these keys to get an empty list.
        MyApplication.getSp().edit().putString("IMEI", "imei").putString("AccessToken", "token").commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void open() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.rv_album);
        // Waiting for the latest dialog to close lets the first load finish before a test checks
        // the list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void addPicture(int fileId) throws Exception {
        // Files.copy without COPY_ATTRIBUTES gives the copy the current modification time, so it
        // is newer than the three aged pictures.
        Files.copy(new File(folder.getRoot(), "1.png").toPath(), new File(folder.getRoot(), fileId + ".png").toPath());
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Polls for about 5 seconds in all: 100 rounds of 50 ms, each idling the main looper so
        // that callbacks posted from the request thread run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void press(int id) {
        // checkedPerformClick throws if the button is hidden or disabled, so each press also
        // checks that the button can be pressed.
        shadowOf(button(id)).checkedPerformClick();
        shadowOf(getMainLooper()).idle();
    }

    private void drag(float dy) throws Exception {
        ViewGroup layout = activity.findViewById(R.id.refreshLayout);
        // A positive dy moves the finger down from y 200, which is a pull-down; a negative dy
        // pulls up.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200 + dy, 0));
        // Waits until children 1 and 2 of the layout, which are shown while a refresh or load
        // runs, are hidden again.
        waitFor(() -> !layout.getChildAt(1).isShown() && !layout.getChildAt(2).isShown());
    }

    @Test
    public void opensAlbum() throws Exception {
        open();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutLoginListIsEmptyAndEditShowsNoData() throws Exception {
        MyApplication.getSp().edit().clear().commit();
        open();
        assertEquals(0, list.getAdapter().getItemCount());
        press(R.id.btn_title_next);
        assertEquals(text(R.string.Box_Album_no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutServerDialogEndsWithFailureToast() throws Exception {
        server.stop();
        open();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Both drags must also finish while the server is down, or waitFor fails.
        drag(300);
        drag(-300);
        // Restarting gives a new address, so BASE_URL is set again before the pull-down.
        CallBack.BASE_URL = server.start();
        drag(300);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void editSelectAllAndDelete() throws Exception {
        open();
        press(R.id.btn_title_next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buttons).getVisibility());
        // A second press with nothing selected must toast Box_Album_delete_toast instead of
        // deleting.
        press(R.id.btn_title_next);
        assertEquals(text(R.string.Box_Album_delete_toast), ShadowToast.getTextOfLatestToast());
        press(R.id.btn_select);
        assertEquals(text(R.string.Box_Album_check_all_no), button(R.id.btn_select).getText());
        // Select-all saves the ids in ascending order because the adapter keeps them in a sorted
        // set.
        assertEquals("1,2,3", MyApplication.getSp().getString("FileIds", ""));
        // The third press deletes the saved ids; the list empties and edit mode ends.
        press(R.id.btn_title_next);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(text(R.string.Box_Album_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buttons).getVisibility());
    }

    @Test
    public void checkEachThenCancel() throws Exception {
        open();
        press(R.id.btn_title_next);
        for (int i = 0; i < 3; i++) {
            // Clicking every checkbox one by one must flip the select button, just as select-all
            // does.
            shadowOf((View) list.getChildAt(i).findViewById(R.id.cb_check)).checkedPerformClick();
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(text(R.string.Box_Album_check_all_no), button(R.id.btn_select).getText());
        press(R.id.btn_cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buttons).getVisibility());
        assertEquals(text(R.string.Box_Dialog_title), button(R.id.btn_title_next).getText());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        open();
        activity.findViewById(R.id.iv_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullDownAndUpBringNewPicturesOnce() throws Exception {
        open();
        addPicture(4);
        drag(300);
        assertEquals(4, list.getAdapter().getItemCount());
        addPicture(5);
        // Scrolling to the end lets the upward drag count as a load-more.
        list.scrollBy(0, 10000);
        drag(-300);
        // The count must be 5, not more: pictures already shown are not added twice.
        assertEquals(5, list.getAdapter().getItemCount());
        // With every file gone, the next pull-down gets no pictures. Edit mode still opening shows
        // that the pictures already shown were kept.
        for (File file : folder.getRoot().listFiles()) {
            file.delete();
        }
        list.scrollBy(0, -10000);
        drag(300);
        press(R.id.btn_title_next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_buttons).getVisibility());
    }

    @Test
    public void getDateStrCrossesMonthAndYearEnds() {
        assertEquals("2027-01-02", ToolsClass.getDateStr("2026-12-30", 3));
    }
}
