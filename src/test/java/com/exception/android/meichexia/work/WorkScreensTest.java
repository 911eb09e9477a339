/*
 * Drives the desktop, order detail and photo screens through less common paths. These are
 * activities rebuilt mid-load, an order whose photos skip a slot, a photo pick with no media row,
 * an upload that ends in the failure message, a drag on the drawer handle, and an adapter row
 * without an order. The tests share the login, list and photo helpers of WorkSteps. They reach
 * into StandInServer's private store by reflection, both to add photos directly and to hold its
 * lock so that the server delays its answers.
 */
package com.exception.android.meichexia.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.TakePhotoActivity;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.exception.android.meichexia.ui.adapter.WorkstationOrderUltimateViewAdapter;

import standin.server.StandInServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The work screens when they are rebuilt, dragged, or given photos and rows out of the ordinary. */
public class WorkScreensTest extends WorkSteps {

    /** The desktop rebuilt drops the pages it had; an order rebuilt before its answer came loads it again. */
    @Test
    public void rebuiltScreensShowOnePageAndTheirOrder() throws Exception {
        ActivityController<DesktopActivity> desktop = loginController(PHONE);
        desktop.recreate();
        settle();
        // After recreate the fragment manager holds a single fragment, so the rebuilt desktop did
        // not add a second set of pages to the restored ones.
        assertEquals(1, desktop.get().getSupportFragmentManager().getFragments().size());

        RecyclerView list = orderList(desktop.get());
        // The rebuilt desktop loads its list again; the click then records the detail start that
        // followController picks up.
        waitUntil(() -> plates(list).contains("京A10003"));
        orderRow(list, plates(list).indexOf("京A10003")).performClick();
        ActivityController<WorkstationOrderDetailActivity> detail;
        // The server answers nothing while the test holds its store.
        synchronized (field(StandInServer.class, "store").get(server)) {
            detail = followController(WorkstationOrderDetailActivity.class);
            detail.recreate();
        }
        WorkstationOrderDetailActivity shown = detail.get();
        // Only after the lock is released can the rebuilt detail's own request return, and the
        // test passes once it shows more than one step row.
        waitUntil(() -> steps(shown).size() > 1);
    }

    /** The photos of a step fill rows of three in slot order, whichever slots are missing. */
    @Test
    public void stepPhotosFillRowsOfThree() throws Exception {
        Object store = field(StandInServer.class, "store").get(server);
        // upload is private on the store class, so it is looked up and opened by reflection; its
        // second argument is the image index as text.
        Method upload = store.getClass().getDeclaredMethod("upload", String.class, String.class, String.class,
                byte[].class);
        upload.setAccessible(true);
        // Slots 1 to 5 are uploaded and slot 0 is left out.
        for (int slot = 1; slot <= 5; slot++) {
            upload.invoke(store, "o-106", String.valueOf(slot), "p.jpg", new byte[] {1});
        }
        // The order is opened only after the uploads, so the detail loads them along with its
        // history.
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10006");
        List<List<String>> rows = new ArrayList<>();
        RecyclerView list = detailList(detail);
        // History rows start at child 2, after the next-step row, and only the old-look row's
        // images are read.
        for (int i = 2; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.progressTextView)).getText().toString()
                    .equals(string(R.string.ui_order_progress_old_look))) {
                ViewGroup images = row.findViewById(R.id.imagesLayout);
                // Each child of imagesLayout is one row of photos; collectTags walks it
                // depth-first for its labels.
                for (int r = 0; r < images.getChildCount(); r++) {
                    List<String> tags = new ArrayList<>();
                    collectTags(images.getChildAt(r), tags);
                    rows.add(tags);
                }
            }
        }
        // Five photos give a full row of three and a row of two, and the missing slot 0 leaves no
        // gap: types 1 to 3, then 4 and 5.
        assertEquals(Arrays.asList(
                Arrays.asList(string(R.string.ui_img_type_1), string(R.string.ui_img_type_2), string(R.string.ui_img_type_3)),
                Arrays.asList(string(R.string.ui_img_type_4), string(R.string.ui_img_type_5))), rows);
    }

    /** A pick the album has no row for leaves the slot empty; photos the server refuses keep the screen open. */
    @Test
    public void photoScreenSurvivesAnEmptyPickAndARefusedUpload() {
        login();
        // The photo screen is launched directly for order o-999, starting at index 0; the commit
        // below for this order ends in the request-failure message.
        TakePhotoActivity photos = launch(TakePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                        .putExtra(TakePhotoActivity.ARG_ORDER_ID, "o-999")
                        .putExtra(TakePhotoActivity.ARG_START_INDEX, 0));
        slot(photos, 0).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        // The result names a media URI that the test never inserted, so the screen finds no row
        // for it.
        shadowOf(photos).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/424242")));
        settle();
        // The delete mark stays hidden, so the slot was left empty and the screen went on.
        assertEquals(View.GONE, slot(photos, 0).findViewById(R.id.deleteImageView).getVisibility());

        for (int slot = 0; slot < 4; slot++) {
            // With the four required slots filled, the commit goes ahead and is sent.
            pickFromAlbum(photos, slot);
        }
        click(photos, R.id.commitButton);
        // The failed upload shows the failure message, and the screen stays open without an OK
        // result, so the detail gets nothing to advance on.
        waitForText(photos, string(R.string.message_request_failure));
        assertFalse(photos.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
    }

    /** A drag that starts on the handle's refresh button moves the handle. */
    @Test
    public void handleDragsFromItsRefreshButton() {
        DesktopActivity desktop = login();
        RecyclerView list = orderList(desktop);
        waitUntil(() -> plates(list).size() == 6);
        ViewGroup drawer = workstation(desktop).getView().findViewById(R.id.verticalDrawerLayout);
        View handle = drawer.findViewById(R.id.dragViewLayout);
        View refresh = drawer.findViewById(R.id.refreshView);
        // The handle's top before the drag is the reference for the final check.
        int top = handle.getTop();
        Rect r = new Rect();
        // The refresh button's rect is moved into drawer coordinates because the events are
        // dispatched to the drawer.
        refresh.getDrawingRect(r);
        drawer.offsetDescendantRectToMyCoords(refresh, r);
        long down = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // Ten moves, 16 ms apart, raise the finger by 20 px each, 200 px in all, which is where
        // ACTION_UP lifts it.
        for (int i = 1; i <= 10; i++) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, r.centerX(),
                    r.centerY() - i * 20, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + 11 * 16, MotionEvent.ACTION_UP, r.centerX(),
                r.centerY() - 200, 0));
        // The handle must have risen by more than half of the 200 px drag, so the refresh button
        // did not take the gesture for itself.
        assertTrue(handle.getTop() < top - 100);
    }

    /** Rows of the order list adapter that hold no order, such as a footer, open nothing. */
    @Test
    public void orderRowsWithoutAnOrderOpenNothing() {
        DesktopActivity desktop = login();
        // getViewHolder given a bare view builds a holder with no order behind it, as a footer
        // has.
        RecyclerView.ViewHolder footer = new WorkstationOrderUltimateViewAdapter(desktop).getViewHolder(new View(desktop));
        // Starts recorded during login are cleared first, so only what the click starts is
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        footer.itemView.performClick();
        // The click must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
