package com.exception.android.meichexia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.meichexia.context.AppContext;
import com.exception.android.meichexia.helper.DbHelper;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.LoginActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import standin.server.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the stand-in server on this machine (one per JVM, reset before each test), the app's
 * process-wide state made new as a fresh process would have it, and the steps a user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected static StandInServer server;

    @Before
    public void startServerAndProcess() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            String host = "http://127.0.0.1:" + server.getPort();
            System.setProperty("server.host", "127.0.0.1");
            System.setProperty("server.port", String.valueOf(server.getPort()));
            System.setProperty("qrcode.base", host);
        }
        server.reset();
        restartProcess();
    }

    /**
     * What a new process of the app starts with: the singletons that the app keeps in static fields are built again
     * against the current Application, its preferences and its database.
     */
    protected static void restartProcess() throws Exception {
        Crouton.cancelAllCroutons();
        field(EventBus.class, "defaultInstance").set(null, null);
        invoke(field(DbHelper.class, "INSTANCE").get(null), "init");
        field(LocHelper.class, "context").set(null, AppContext.getContext());
        ((AtomicBoolean) field(LocHelper.class, "loading").get(null)).set(false);
        Class<?> lifecycleClass = Class.forName("com.exception.android.meichexia.context.UserLifecycle");
        Object lifecycle = field(lifecycleClass, "INSTANCE").get(null);
        if (!EventBus.getDefault().isRegistered(lifecycle)) {
            EventBus.getDefault().registerSticky(lifecycle, Integer.MAX_VALUE);
        }
        field(lifecycleClass, "user").set(lifecycle, null);
        invoke(lifecycle, "init");
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void invoke(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    /** Lets the main thread and the clock run on until the condition holds (server answers come on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread and the clock on for a while, for things that should not happen. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app asked for, waited for. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the app asks for, checks its class and opens it as the system would. */
    protected static <A extends Activity> A follow(Class<A> expected) {
        return followController(expected).get();
    }

    /** Like follow(), keeping the controller so that the test can close the screen as the system would. */
    protected static <A extends Activity> ActivityController<A> followController(Class<A> expected) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The desktop drawer's list: its head row, then the menu entries. */
    protected static RecyclerView menu(DesktopActivity desktop) {
        return (RecyclerView) ((ViewGroup) desktop.findViewById(R.id.drawerLayout)).getChildAt(1);
    }

    /** Taps that row of the desktop drawer's list once it is laid out. */
    protected static void tapMenuRow(DesktopActivity desktop, int position) {
        RecyclerView menu = menu(desktop);
        waitUntil(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A call to the stand-in server as another client makes it; gives the answer's data. */
    protected static JsonElement api(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                    + "/api/V1.0.0/" + path).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every text shown in the activity's window, messages included. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static void waitForText(Activity activity, String text) {
        waitUntil(() -> texts(activity).contains(text));
    }

    /** Logs in as the seeded worker on the login screen and opens the desktop it leads to. */
    protected static DesktopActivity login() {
        return loginController(PHONE).get();
    }

    /** Logs in with that phone and the seeded password; the desktop it leads to, with its controller. */
    protected static ActivityController<DesktopActivity> loginController(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_edit, phone);
        type(login, R.id.login_password_edit, PASSWORD);
        click(login, R.id.login_Button);
        return followController(DesktopActivity.class);
    }

    /** Places the device at that position, as its location provider would. */
    protected static void deviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
