/*
 * Runs the worker's desktop and today's-order jobs through the real activities: drawer navigation
 * and the double-back exit, the workstation list and its map markers, and the online switch. It
 * also covers an order's detail and step rows, the before-wash photo upload, the walking route and
 * location reporting. Server state is changed or read through api(), serverOrder, serverImages and
 * serverPosition. The screen is reached with helpers such as openOrder, swipe and markers from
 * WorkSteps. Loads finish asynchronously, so results are polled with waitUntil.
 */
package com.exception.android.meichexia.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.WelcomeActivity;
import com.exception.android.meichexia.ui.activity.OrderLocationActivity;
import com.exception.android.meichexia.ui.activity.TakePhotoActivity;
import com.exception.android.meichexia.ui.activity.UserInfoActivity;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.exception.android.meichexia.ui.fragment.menu.HistoryOrderFragment;
import com.exception.android.meichexia.ui.fragment.menu.IncomeFragment;
import com.exception.android.meichexia.ui.fragment.menu.MessageFragment;
import com.exception.android.meichexia.ui.fragment.menu.QRCodeFragment;
import com.exception.android.meichexia.ui.fragment.menu.RankingFragment;
import com.exception.android.meichexia.ui.fragment.menu.SettingFragment;
import com.exception.android.meichexia.ui.fragment.menu.WorkstationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The worker's jobs on the desktop and with today's orders, each as a user runs it. */
public class WorkJobsTest extends WorkSteps {

    @Test
    public void desktopDrawerOpensEachSectionAndBackTwiceLeaves() {
        DesktopActivity desktop = login();
        DrawerLayout drawer = desktop.findViewById(R.id.drawerLayout);
        RecyclerView menu = menu(desktop);
        List<String> titles = new ArrayList<>();
        // Menu row 0 is the user header, so titles are read from row 1 on.
        for (int i = 1; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.menuTitleTextView)).getText().toString());
        }
        assertEquals(Arrays.asList(string(R.string.ui_menu_workstation), string(R.string.ui_menu_income),
                string(R.string.ui_menu_order), string(R.string.ui_menu_ranking), string(R.string.ui_menu_message),
                string(R.string.ui_menu_setting), string(R.string.ui_menu_qr_code)), titles);

        // The title bar's drawer button opens it; back closes it and stays. (Robolectric draws no frames: the
        // drawer's slide is stepped as a frame would.)
        workstation(desktop).getView().findViewById(R.id.actionBarBackLayout).performClick();
        waitUntil(() -> {
            // computeScroll steps the drawer's slide one frame per poll.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        // With the drawer open, back only closes it and the activity stays.
        desktop.onBackPressed();
        waitUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.LEFT);
        });
        assertFalse(desktop.isFinishing());

        List<Class<?>> sections = Arrays.asList(IncomeFragment.class, HistoryOrderFragment.class,
                RankingFragment.class, MessageFragment.class, SettingFragment.class, QRCodeFragment.class,
                WorkstationFragment.class);
        for (int i = 0; i < sections.size(); i++) {
            // Income through QR code sit at rows 2 to 7; the last turn taps row 1 to return to the
            // workstation, which was shown first.
            menu.getChildAt(i < 6 ? i + 2 : 1).performClick();
            settle();
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment f : desktop.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.add(f.getClass());
                }
            }
            // Exactly one fragment is visible after each tap, the section chosen.
            assertEquals(sections.subList(i, i + 1), shown);
        }

        menu.getChildAt(0).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        desktop.onBackPressed();
        // The first back only shows a toast; a second back finishes the activity and kills the
        // process.
        assertEquals(string(R.string.message_pressed_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(desktop.isFinishing());
        desktop.onBackPressed();
        assertTrue(desktop.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void todaysOrdersNewestFirstWithMarkersAndRefresh() {
        DesktopActivity desktop = login();
        RecyclerView list = orderList(desktop);
        MapView map = workstation(desktop).getView().findViewById(R.id.mapView);
        // Six plates are awaited before asserting their newest-first order.
        waitUntil(() -> plates(list).size() == 6);
        assertEquals(Arrays.asList("京A10006", "京A10005", "京A10004", "京A10003", "京A10002", "京A10001"), plates(list));
        // One marker for the worker, one per unfinished order (o-103..o-106), none for the complete ones.
        assertEquals(5, markers(map).size());
        // This is o-106's point, since it vanishes once o-106 is complete.
        assertTrue(hasPoint(markers(map), 39.9130, 116.4020));
        assertFalse(hasPoint(markers(map), 39.9080, 116.4010));
        // Row 0 is o-106, whose state image is selected only once the order is complete.
        assertFalse(orderRow(list, 0).findViewById(R.id.orderStateImageView).isSelected());

        // o-106 is finished meanwhile; refresh shows it so.
        api("order/o-106/NEW_LOOK?token=tok-w1");
        api("order/o-106/COMPLETE?token=tok-w1");
        workstation(desktop).getView().findViewById(R.id.refreshView).performClick();
        // After the refresh 4 markers remain: the worker and o-103 to o-105.
        waitUntil(() -> markers(map).size() == 4);
        assertFalse(hasPoint(markers(map), 39.9130, 116.4020));
        assertTrue(orderRow(list, 0).findViewById(R.id.orderStateImageView).isSelected());
        assertFalse(workstation(desktop).getView().findViewById(R.id.emptyTextView).isShown());
    }

    @Test
    public void workerWithoutOrdersTodaySeesTheEmptyHint() {
        // The worker with this phone has no orders today, so the map holds only the worker's own
        // marker.
        DesktopActivity desktop = loginController("13800000003").get();
        View empty = workstation(desktop).getView().findViewById(R.id.emptyTextView);
        waitUntil(empty::isShown);
        assertEquals(0, plates(orderList(desktop)).size());
        assertEquals(1, markers(workstation(desktop).getView().findViewById(R.id.mapView)).size());
    }

    @Test
    public void goingOfflineFlipsTheLabelAndBlocksOrderSteps() {
        DesktopActivity desktop = login();
        View view = workstation(desktop).getView();
        TextView label = view.findViewById(R.id.actionBarMenuText);
        // The label names the state the button switches to, so an online worker sees the offline
        // text.
        assertEquals(string(R.string.ui_work_state_offline), label.getText().toString());

        view.findViewById(R.id.actionBarMenuLayout).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> label.getText().toString().equals(string(R.string.ui_work_state_online)));
        // A fresh login on the server reports the worker as OFF_LINE.
        assertEquals("OFF_LINE", api("login?phone=" + PHONE + "&password=" + PASSWORD)
                .getAsJsonObject().get("workStatus").getAsString());

        // Offline, swiping the next step only warns; the row comes back and the order stays.
        WorkstationOrderDetailActivity detail = openOrder(desktop, "京A10003");
        swipe(detail, 1);
        waitForText(detail, "亲你还没有上线！不能操作");
        // Translation 0 shows the swiped row sprang back.
        assertEquals(0f, row(detail, 1).getTranslationX(), 0f);
        assertEquals(string(R.string.ui_order_progress_accept_assign), steps(detail).get(0));
        assertEquals("ASSIGN", serverOrder("o-103").get("status").getAsString());
    }

    @Test
    public void orderDetailShowsTheOrderItsStepsAndOffersCalls() {
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10004");
        List<String> shown = texts(detail);
        for (String text : Arrays.asList("李女士", "精致洗车", "红色 两厢车", "京A10004", "朝阳区光华路8号", "B1-033",
                "到了电话联系")) {
            assertTrue(text, shown.contains(text));
        }
        // The top entry is the step to swipe next, followed by the states already passed.
        assertEquals(Arrays.asList(string(R.string.ui_order_progress_arrive),
                string(R.string.ui_order_progress_accept_assign), string(R.string.ui_order_progress_assign),
                string(R.string.ui_order_progress_pay)), steps(detail));

        // Row 0 is the order header. Its phone row dials the customer, while the title bar's menu
        // dials customer service.
        row(detail, 0).findViewById(R.id.phoneLayout).performClick();
        confirmDial("13900000014");
        click(detail, R.id.actionBarMenuLayout);
        confirmDial(string(R.string.mcx_custom_service));
    }

    @Test
    public void swipingTheNextStepAdvancesTheOrder() {
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10003");
        // Row 1 holds the next step; swiping it moves o-103 from ASSIGN to ACCEPT_ASSIGN.
        swipe(detail, 1);
        waitUntil(() -> steps(detail).get(0).equals(string(R.string.ui_order_progress_arrive)));
        assertTrue(steps(detail).contains(string(R.string.ui_order_progress_accept_assign)));
        assertEquals("ACCEPT_ASSIGN", serverOrder("o-103").get("status").getAsString());
    }

    @Test
    public void beforeLookPhotosUploadThenTheOrderAdvancesAndShowsThem() {
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10005");
        // request captures the intent the detail screen sends so its result can be handed back by
        // returnResult.
        Intent[] request = new Intent[1];
        TakePhotoActivity photos = photoScreen(detail, request);
        for (int slot = 0; slot < 3; slot++) {
            pickFromAlbum(photos, slot);
        }
        // Three of the four required photos: a warning, nothing sent.
        click(photos, R.id.commitButton);
        waitUntil(() -> texts(photos).stream().anyMatch(t -> t.endsWith("是必选哦！")));
        settle();
        assertEquals(Arrays.asList(), serverImages("o-105"));
        assertFalse(photos.isFinishing());

        // The fourth slot is filled from the camera rather than the album.
        shootWithCamera(photos, 3);
        click(photos, R.id.commitButton);
        // The photo screen's result is delivered to the detail screen by hand once it is
        // committed.
        returnResult(detail, request[0], photos);
        waitUntil(() -> steps(detail).get(0).equals(string(R.string.ui_order_progress_washing)));
        // Slots 0 to 3 all reach the server, and the order moves to OLD_LOOK with washing as the
        // next step.
        assertEquals(Arrays.asList(0, 1, 2, 3), serverImages("o-105"));
        assertEquals("OLD_LOOK", serverOrder("o-105").get("status").getAsString());
        assertEquals(Arrays.asList(string(R.string.ui_img_type_0), string(R.string.ui_img_type_1),
                string(R.string.ui_img_type_2), string(R.string.ui_img_type_3)),
                photoTags(detail, string(R.string.ui_order_progress_old_look)));
    }

    @Test
    public void addressRowShowsTheWalkingRouteFromTheDevice() {
        // The device position is set before launch so the app has it from the start.
        deviceAt(39.9000, 116.4000);
        launch(WelcomeActivity.class);
        // The welcome screen's started intent is consumed before logging in.
        nextStarted();
        WorkstationOrderDetailActivity detail = openOrder(login(), "京A10003");
        row(detail, 0).findViewById(R.id.addressLayout).performClick();
        OrderLocationActivity route = follow(OrderLocationActivity.class);
        TextView routeText = route.findViewById(R.id.routeDetailTextView);
        waitUntil(() -> routeText.getText().length() > 0);

        float[] metres = new float[1];
        Location.distanceBetween(39.9000, 116.4000, 39.9100, 116.4050, metres);
        // The metres are cut to an int, then divided by 1.2 m/s and rounded. For 1000 m that is
        // 833 seconds, shown as 13 minutes and 1.0公里.
        int walkingSeconds = (int) Math.round((int) metres[0] / 1.2);
        assertEquals(String.format("订单位置距你: \n%.1f公里 %d分钟", (int) metres[0] / 1000f, walkingSeconds / 60),
                routeText.getText().toString());
        List<LatLng> routePoints = markers(route.findViewById(R.id.mapView));
        assertTrue(hasPoint(routePoints, 39.9000, 116.4000));
        assertTrue(hasPoint(routePoints, 39.9100, 116.4050));
    }

    @Test
    public void eachDevicePositionReachesTheServerWhileLoggedIn() {
        deviceAt(39.9000, 116.4000);
        launch(WelcomeActivity.class);
        nextStarted();
        settle();
        // Before login no position reaches the server, so it still reads 0.
        assertEquals(0, serverPosition("w-1")[0], 0);

        login();
        // The server's position is longitude first, then latitude.
        waitUntil(() -> serverPosition("w-1")[0] == 116.4000 && serverPosition("w-1")[1] == 39.9000);
        deviceAt(39.9200, 116.4300);
        // A later device move also reaches the server while logged in.
        waitUntil(() -> serverPosition("w-1")[0] == 116.4300 && serverPosition("w-1")[1] == 39.9200);
    }
}
