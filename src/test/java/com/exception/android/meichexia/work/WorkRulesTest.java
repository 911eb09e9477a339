/*
 * Checks, under Robolectric after login, the rules that the order-detail and photo screens follow.
 * These are the next status each OrderStatus leads to, which detail rows the attached
 * ItemTouchHelper lets be swiped, how filled photo slots become server image indexes, and which
 * order lists today's desk list accepts while other screens load theirs. Each test drives screens
 * through the shared WorkSteps helpers and reads back what the server holds through serverOrder
 * and serverImages. The list test also registers ListsPosted on the default EventBus to know when
 * the other screens' lists have arrived.
 */
package com.exception.android.meichexia.work;

import static com.exception.android.meichexia.domain.OrderStatus.ACCEPT_ASSIGN;
import static com.exception.android.meichexia.domain.OrderStatus.ARRIVE;
import static com.exception.android.meichexia.domain.OrderStatus.ASSIGN;
import static com.exception.android.meichexia.domain.OrderStatus.CANCEL;
import static com.exception.android.meichexia.domain.OrderStatus.COMPLETE;
import static com.exception.android.meichexia.domain.OrderStatus.COMPLETED;
import static com.exception.android.meichexia.domain.OrderStatus.NEW_LOOK;
import static com.exception.android.meichexia.domain.OrderStatus.OLD_LOOK;
import static com.exception.android.meichexia.domain.OrderStatus.PAY;
import static com.exception.android.meichexia.domain.OrderStatus.WAIT_PAY;
import static com.exception.android.meichexia.domain.OrderStatus.WASHING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.OrderStatus;
import com.exception.android.meichexia.event.LoadOrderListEvent;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.HistoryOrderDetailActivity;
import com.exception.android.meichexia.ui.activity.IncomeDetailActivity;
import com.exception.android.meichexia.ui.activity.TakePhotoActivity;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.exception.android.meichexia.ui.fragment.menu.WorkstationFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that the work jobs rest on: order steps, swipe permission, photo slots, order-list routing. */
public class WorkRulesTest extends WorkSteps {

    @Test
    public void nextStepsFollowTheOrderFlowAndOnlyAnOpenNextStepSwipes() throws Exception {
        List<OrderStatus> next = new ArrayList<>();
        // Each status in turn, the terminal ones included, is mapped by getNext so the whole flow
        // is checked in one list.
        for (OrderStatus status : Arrays.asList(WAIT_PAY, PAY, ASSIGN, ACCEPT_ASSIGN, ARRIVE, OLD_LOOK, WASHING,
                NEW_LOOK, COMPLETE, CANCEL, COMPLETED)) {
            next.add(status.getNext());
        }
        // WAIT_PAY and PAY both lead to ASSIGN, each later status leads to the one after it, and
        // COMPLETE, CANCEL and COMPLETED all end at COMPLETED, the fixed point of the flow.
        assertEquals(Arrays.asList(ASSIGN, ASSIGN, ACCEPT_ASSIGN, ARRIVE, OLD_LOOK, WASHING, NEW_LOOK, COMPLETE,
                COMPLETED, COMPLETED, COMPLETED), next);
        // A name that convert does not know also falls back to COMPLETED, so an unrecognised
        // status reads as finished.
        assertEquals(COMPLETED, OrderStatus.convert("UNKNOWN"));

        // As the detail attached it: only the next-step row of an open order may be swiped.
        DesktopActivity desktop = login();
        // In this open order the row at position 1 is the next step (steps reads it first);
        // position 0 and the first history row at 2 must refuse any swipe.
        WorkstationOrderDetailActivity open = openOrder(desktop, "京A10003");
        assertEquals(0, swipeFlags(open, 0));
        assertNotEquals(0, swipeFlags(open, 1));
        assertEquals(0, swipeFlags(open, 2));
        // A completed order's first step row shows the completed text, so it has no open next step
        // and position 1 may not swipe either.
        WorkstationOrderDetailActivity complete = openOrder(desktop, "京A10001");
        assertEquals(string(R.string.ui_order_progress_completed), steps(complete).get(0));
        assertEquals(0, swipeFlags(complete, 1));
        // Swiping it anyway must neither advance the order on the server, which still reports
        // COMPLETE, nor start any screen.
        swipe(complete, 1);
        assertEquals("COMPLETE", serverOrder("o-101").get("status").getAsString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void photoSlotsNeedTheFirstFourAndSendEachFilledSlotWithItsIndex() {
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10006");
        Intent[] request = new Intent[1];
        // Swiping this order's open next step requests the photo screen; request keeps that intent
        // so the screen's result can be handed back later.
        TakePhotoActivity photos = photoScreen(detail, request);
        for (int slot = 0; slot < 4; slot++) {
            pickFromAlbum(photos, slot);
        }
        // A filled slot asks for no new photo; its delete mark empties it, and then the four are missing again.
        slot(photos, 0).performClick();
        // dialog() gives the latest dialog, the source chooser already dismissed by the last pick,
        // so a new chooser would show as open here.
        assertFalse(dialog().isShowing());
        slot(photos, 3).findViewById(R.id.deleteImageView).performClick();
        // With slot 3 emptied the commit must be refused: nothing reaches the server for o-106 and
        // the screen stays open.
        click(photos, R.id.commitButton);
        settle();
        assertEquals(Arrays.asList(), serverImages("o-106"));
        assertFalse(photos.isFinishing());

        // The after look counts from its own start index; the optional sixth slot goes too.
        pickFromAlbum(photos, 3);
        // Slot 5 is optional, and slot 4 stays empty, so a gap after the four required slots is
        // allowed.
        pickFromAlbum(photos, 5);
        click(photos, R.id.commitButton);
        // The photo screen's result goes back to the detail, which then reloads until its next
        // step reads complete.
        returnResult(detail, request[0], photos);
        waitUntil(() -> steps(detail).get(0).equals(string(R.string.ui_order_progress_complete)));
        // Each index is the slot plus the after-look start index 6: slots 0, 1, 2, 3 and 5 become
        // 6, 7, 8, 9 and 11, and the empty slot 4 gets none.
        assertEquals(Arrays.asList(6, 7, 8, 9, 11), serverImages("o-106"));
        // The labels follow the slot numbers rather than the indexes, so slot 5 shows type 5, and
        // all five photos sit under the new-look step.
        assertEquals(Arrays.asList(string(R.string.ui_img_type_0), string(R.string.ui_img_type_1),
                string(R.string.ui_img_type_2), string(R.string.ui_img_type_3), string(R.string.ui_img_type_5)),
                photoTags(detail, string(R.string.ui_order_progress_new_look)));
        // None of them shows under the old-look step.
        assertEquals(Arrays.asList(), photoTags(detail, string(R.string.ui_order_progress_old_look)));
    }

    @Test
    public void eachScreenTakesOnlyTheOrderListsLoadedForIt() {
        DesktopActivity desktop = login();
        // Today's list must hold its six orders before the other screens start loading.
        RecyclerView today = orderList(desktop);
        waitUntil(() -> plates(today).size() == 6);

        // The month lists of income (the month of the orders 33 days ago) and of history load meanwhile, each
        // posted with its screen's result code.
        ListsPosted posted = new ListsPosted();
        // ListsPosted is registered only after today's list loaded, so it counts the other
        // screens' lists alone.
        EventBus.getDefault().register(posted);
        // The long literal keeps the product out of int: 33 days is 2,851,200,000 ms, above the
        // int maximum of 2,147,483,647.
        long lastMonth = System.currentTimeMillis() - 33L * 24 * 3600 * 1000;
        launch(IncomeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity.class)
                .putExtra(IncomeDetailActivity.ARG_TIME, lastMonth));
        launch(HistoryOrderDetailActivity.class);
        // Two distinct result codes mean both the income and the history lists were posted.
        waitUntil(() -> posted.codes.size() == 2);
        settle();
        // Today's list keeps its six plates in its own order, 10006 down to 10001, so neither
        // month list replaced it.
        assertEquals(Arrays.asList("京A10006", "京A10005", "京A10004", "京A10003", "京A10002", "京A10001"), plates(today));
    }

    /** Notes the result codes of the order lists posted (the screens' own lists may come after them). */
    public static class ListsPosted {
        /**
         * A set, so a screen that posts its list more than once still counts once.
         */
        final Set<Integer> codes = new HashSet<>();

        /**
         * EventBus calls this on the main thread for every LoadOrderListEvent posted while the
         * object is registered.
         */
        public void onEventMainThread(LoadOrderListEvent event) {
            // Failed or empty loads and the workstation's own list are skipped, leaving only the
            // codes of other screens that loaded orders.
            if (event.isSuccess() && !event.getData().isEmpty() && event.getResultCode() != WorkstationFragment.RESULT_CODE) {
                codes.add(event.getResultCode());
            }
        }
    }

    /** The swipe directions that the ItemTouchHelper attached to the detail's list allows for that row. */
    private static int swipeFlags(Activity detail, int position) throws Exception {
        RecyclerView list = detailList(detail);
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is looked for
        // among the decorations.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The helper's callback is private, so it is read by reflection through the field
                // helper.
                ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field(ItemTouchHelper.class, "mCallback")
                        .get(list.getItemDecorationAt(i));
                // getMovementFlags packs idle, swipe and drag directions into successive bytes;
                // shifting by 8 and masking keeps the swipe byte, which is 0 when no swipe is
                // allowed.
                int flags = callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(position));
                return flags >> 8 & 0xff;
            }
        }
        // A detail without the helper fails the test instead of reporting 0.
        throw new AssertionError("no ItemTouchHelper attached");
    }
}
