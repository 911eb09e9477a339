package com.exception.android.meichexia.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.TakePhotoActivity;
import com.exception.android.meichexia.ui.activity.WorkstationOrderDetailActivity;
import com.exception.android.meichexia.ui.fragment.menu.WorkstationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Steps on the work screens shared by the work tests, on a phone tall enough to show every row. */
@Config(qualifiers = "w360dp-h1400dp")
abstract class WorkSteps extends AppTest {

    static WorkstationFragment workstation(DesktopActivity desktop) {
        for (Fragment f : desktop.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkstationFragment) {
                return (WorkstationFragment) f;
            }
        }
        throw new AssertionError("no workstation");
    }

    static RecyclerView orderList(DesktopActivity desktop) {
        return workstation(desktop).getView().findViewById(R.id.recyclerView);
    }

    /** The plate numbers of the order rows, top to bottom, scrolling the list through them. */
    static List<String> plates(RecyclerView list) {
        List<String> plates = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = orderRow(list, i);
            if (row == null) {
                break;
            }
            plates.add(((TextView) row.findViewById(R.id.plateNumberTextView)).getText().toString());
        }
        list.scrollBy(0, -100000);
        return plates;
    }

    /** Scrolls the list from its top down to that row, as a finger would, and gives its view (null: not laid out). */
    static View orderRow(RecyclerView list, int position) {
        list.scrollBy(0, -100000);
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollBy(0, 50);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps today's order with that plate and opens its detail. */
    static WorkstationOrderDetailActivity openOrder(DesktopActivity desktop, String plate) {
        RecyclerView list = orderList(desktop);
        waitUntil(() -> plates(list).contains(plate));
        orderRow(list, plates(list).indexOf(plate)).performClick();
        WorkstationOrderDetailActivity detail = follow(WorkstationOrderDetailActivity.class);
        waitUntil(() -> steps(detail).size() > 1);
        return detail;
    }

    static RecyclerView detailList(Activity detail) {
        return detail.findViewById(R.id.recyclerView);
    }

    static View row(Activity detail, int position) {
        return detailList(detail).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The step names of the detail: the next step, then the history newest first. */
    static List<String> steps(Activity detail) {
        List<String> steps = new ArrayList<>();
        RecyclerView list = detailList(detail);
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView step = row.findViewById(R.id.progressingTextView);
            steps.add((step != null ? step : (TextView) row.findViewById(R.id.progressTextView)).getText().toString());
        }
        return steps;
    }

    /** Drags a row of the list by touch to the right, well past half its width, and lets it go. */
    static void swipe(Activity activity, int position) {
        RecyclerView list = detailList(activity);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        float x = 10;
        for (int i = 1; i <= 20; i++) {
            x = 10 + list.getWidth() * 0.9f * i / 20;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** An order as the stand-in server now holds it (its detail call). */
    static JsonObject serverOrder(String id) {
        return api("order/get/" + id + "?token=tok-w1").getAsJsonObject();
    }

    /** The marker positions the map holds, read from the Baidu stand-in. */
    static List<LatLng> markers(MapView mapView) {
        try {
            List<LatLng> points = new ArrayList<>();
            for (Object overlay : (List<?>) field(BaiduMap.class, "overlays").get(mapView.getMap())) {
                points.add((LatLng) field(Marker.class, "position").get(overlay));
            }
            return points;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean hasPoint(List<LatLng> points, double latitude, double longitude) {
        for (LatLng p : points) {
            if (Math.abs(p.latitude - latitude) < 1e-9 && Math.abs(p.longitude - longitude) < 1e-9) {
                return true;
            }
        }
        return false;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the dial dialog shown with that number and checks the dialer is opened with it. */
    static void confirmDial(String phone) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialog();
        assertEquals(phone, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** Swipes the next step that asks for photos and opens the photo screen it requests. */
    static TakePhotoActivity photoScreen(Activity detail, Intent[] request) {
        swipe(detail, 1);
        request[0] = nextStarted();
        return launch(TakePhotoActivity.class, request[0]);
    }

    /** Hands the photo screen's result back to the order screen, as the system does when it closes. */
    static void returnResult(Activity detail, Intent request, TakePhotoActivity photos) {
        waitUntil(photos::isFinishing);
        shadowOf(detail).receiveResult(request, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /** Taps an empty slot and picks a photo that the test put in the album (the host's media store). */
    static void pickFromAlbum(TakePhotoActivity photos, int slot) {
        chooseSource(photos, slot, 0);
        Intent chooser = nextStarted();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album" + slot);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = photos.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePhoto(uri);
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** Taps an empty slot and takes a photo: the test, as the camera, writes the file the app's entry names. */
    static void shootWithCamera(TakePhotoActivity photos, int slot) {
        chooseSource(photos, slot, 1);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(output);
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    static View slot(TakePhotoActivity photos, int slot) {
        return ((RecyclerView) photos.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(slot).itemView;
    }

    private static void chooseSource(TakePhotoActivity photos, int slot, int item) {
        slot(photos, slot).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, item, item);
    }

    /** Writes a JPEG to the file that the media store's entry names. */
    private static void writePhoto(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The image indexes the server holds for the order. */
    static List<Integer> serverImages(String orderId) {
        List<Integer> indexes = new ArrayList<>();
        for (JsonElement image : serverOrder(orderId).getAsJsonArray("orderImageList")) {
            indexes.add(image.getAsJsonObject().get("imageIndex").getAsInt());
        }
        Collections.sort(indexes);
        return indexes;
    }

    /** The photo labels shown under that step in the order's history. */
    static List<String> photoTags(Activity detail, String step) {
        List<String> tags = new ArrayList<>();
        RecyclerView list = detailList(detail);
        for (int i = 2; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.progressTextView)).getText().toString().equals(step)) {
                collectTags(row.findViewById(R.id.imagesLayout), tags);
            }
        }
        return tags;
    }

    static void collectTags(View view, List<String> tags) {
        if (view.getId() == R.id.tagTextView) {
            tags.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTags(((ViewGroup) view).getChildAt(i), tags);
            }
        }
    }

    /** The position the stand-in server holds for the worker, {longitude, latitude}. */
    static double[] serverPosition(String workerId) {
        try {
            Object store = field(StandInServer.class, "store").get(server);
            Object worker = ((Map<?, ?>) field(store.getClass(), "workers").get(store)).get(workerId);
            return new double[] {field(worker.getClass(), "longitude").getDouble(worker),
                    field(worker.getClass(), "latitude").getDouble(worker)};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
