/*
 * Drives the records sections of the desktop drawer as the seeded worker w-1: income, bank card,
 * history, ranking, messages, QR code and the personal centre. Expected screens come either from
 * the DONE table or from the test server through api(). Each test logs in, opens a section with
 * open(), and reads it with rows(), columns() and text(). waitFor and waitUntil idle the main
 * looper until the screen matches, since data loads asynchronously. DONE stores day offsets, and
 * at() turns them into times counted from now, so expectations built by byMonth() follow the
 * current date. open, waitFor, rows, columns and text are package-visible for RecordsRulesTest.
 */
package com.exception.android.meichexia.records;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.event.LoadAddBackCardEvent;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.activity.AddBankCardActivity;
import com.exception.android.meichexia.ui.activity.HistoryOrderDetailActivity;
import com.exception.android.meichexia.ui.activity.HonorWallActivity;
import com.exception.android.meichexia.ui.activity.IncomeDetailActivity;
import com.exception.android.meichexia.ui.activity.UserInfoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import de.greenrobot.event.EventBus;
import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The records jobs, run from the desktop drawer as the seeded worker w-1 runs them (on a tall screen). */
@Config(qualifiers = "h1600dp")
public class RecordsTest extends AppTest {

    /** w-1's done orders in the seed: days from today, time, car, price. */
    private static final Object[][] DONE = {
            {0, "07:30", "白色 轿车", 15.0}, {0, "08:15", "黑色 SUV", 30.0},
            {-1, "09:30", "白色 轿车", 15.0}, {-1, "15:00", "白色 SUV", 30.0},
            {-3, "11:00", "银色 轿车", 15.0}, {-33, "10:00", "黑色 轿车", 15.0},
            {-33, "14:00", "白色 SUV", 30.0}, {-40, "09:00", "灰色 轿车", 15.0},
            {-64, "10:00", "白色 轿车", 15.0}};

    @Test
    public void incomeShowsTotalAndMonthsReloadsOnPullAndOpensAMonth() throws Exception {
        DesktopActivity desktop = login();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_INCOME);
        // 180.0 is the sum of DONE's prices: six washes at 15.0 plus three at 30.0. The order
        // count of 9 is shown as a double after a leading space.
        waitUntil(() -> text(screen, R.id.incomeTextView).equals("￥ 180.0"));
        assertEquals(" 9.0", text(screen, R.id.orderNumTextView));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<List<String>> months = new ArrayList<>();
        // byMonth() is newest month first, matching the list. Each row holds the month title, the
        // count as a double after "接单", and the month's price sum.
        for (Map.Entry<Long, List<Object[]>> month : byMonth().entrySet()) {
            double sum = 0;
            for (Object[] order : month.getValue()) {
                sum += (double) order[3];
            }
            months.add(Arrays.asList(format(month.getKey(), "yyyy年MM月"),
                    "接单" + (double) month.getValue().size(), "￥:" + sum));
        }
        waitFor(months, () -> rows(list));

        // o-106 (today, 15.0) is finished meanwhile; pulling the list down shows it.
        api("order/o-106/NEW_LOOK?token=tok-w1");
        // The order is moved through NEW_LOOK and then COMPLETE on the server, outside the app, so
        // only a reload can show it.
        api("order/o-106/COMPLETE?token=tok-w1");
        settle();
        // Pulling down the pull-to-refresh frame reloads the income. 195.0 = 180.0 + 15.0 for
        // o-106, and the count goes from 9 to 10.
        pull(screen.findViewById(R.id.material_style_ptr_frame));
        waitUntil(() -> text(screen, R.id.incomeTextView).equals("￥ 195.0"));
        assertEquals(" 10.0", text(screen, R.id.orderNumTextView));

        // The last adapter position is the oldest month, since the list is newest first.
        // findViewHolderForAdapterPosition needs that row laid out, which the tall h1600dp screen
        // allows.
        list.findViewHolderForAdapterPosition(months.size() - 1).itemView.performClick();
        IncomeDetailActivity detail = follow(IncomeDetailActivity.class);
        // The map is in reverse order, so lastEntry() is the oldest month.
        Map.Entry<Long, List<Object[]>> oldest = byMonth().lastEntry();
        assertEquals(format(oldest.getKey(), "yyyy年MM月"), text(detail.getWindow().getDecorView(),
                R.id.actionBarTitleTextView));
        List<List<String>> orders = new ArrayList<>();
        for (Object[] order : oldest.getValue()) {
            // Each detail row is expected to show the car and "￥ :" plus the price as its third
            // and fourth texts, so columns 2 to 4 are compared.
            orders.add(Arrays.asList((String) order[2], "￥ :" + order[3]));
        }
        RecyclerView detailList = detail.findViewById(R.id.recyclerView);
        waitFor(orders, () -> columns(rows(detailList), 2, 4));
    }

    @Test
    public void bankCardWarnsOnAnEmptyFieldAndStoresAFullForm() {
        DesktopActivity desktop = login();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_INCOME);
        screen.findViewById(R.id.actionBarMenuLayout).performClick();
        AddBankCardActivity card = follow(AddBankCardActivity.class);
        // Each form leaves exactly one of card number, bank and name empty.
        String[][] forms = {{"", "工商银行", "张师傅"}, {"6222020000000001", "", "张师傅"},
                {"6222020000000001", "工商银行", ""}};
        for (String[] form : forms) {
            fill(card, form);
            click(card, R.id.submitButton);
            waitForText(card, "请正确填写");
            // settle() lets any late work run before checking that no card event was posted and
            // the screen is still open.
            settle();
            assertNull(EventBus.getDefault().getStickyEvent(LoadAddBackCardEvent.class));
            assertFalse(card.isFinishing());
        }
        fill(card, new String[]{"6222020000000001", "工商银行", "张师傅"});
        // The phone number is typed only for the full form that is meant to succeed.
        type(card, R.id.phoneEditText, PHONE);
        click(card, R.id.submitButton);
        // The success text ends with a space.
        waitForText(card, "添加成功 ");
        LoadAddBackCardEvent stored = EventBus.getDefault().getStickyEvent(LoadAddBackCardEvent.class);
        // The saved card arrives as a sticky LoadAddBackCardEvent carrying the server's id, which
        // starts with "card-".
        assertTrue(stored.getData().getId().startsWith("card-"));
        assertEquals(Arrays.asList("6222020000000001", "工商银行", "张师傅"), Arrays.asList(
                stored.getData().getCardNum(), stored.getData().getCardAddress(), stored.getData().getUserName()));
        waitUntil(card::isFinishing);
    }

    @Test
    public void historyShowsSummaryAndMonthsAndTheOrdersOfAMonthOrDay() {
        DesktopActivity desktop = login();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_ORDER);
        // 9 orders on 6 days, scores 5,5,4,5,4,5,3,5 (one unscored), washes of 303 minutes in all.
        waitUntil(() -> text(screen, R.id.orderCount).equals("9"));
        // 36 / 8 = 4.5 is the mean score, 9 orders / 6 days = 1.5 a day, and 303 / 9 = 33.67
        // minutes shows as 33, so the average time is cut off, not rounded.
        assertEquals(Arrays.asList("4.5", "平均每日  1.5", "平均时长  33", "总  排  名  1"), Arrays.asList(
                text(screen, R.id.orderRank), text(screen, R.id.OrderAverageDay),
                text(screen, R.id.OrderAverageTime), text(screen, R.id.orderRankCount)));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<List<String>> months = new ArrayList<>();
        // Only a month's title and its "接单  n" count are expected; the seed months are newest
        // first.
        for (Map.Entry<Long, List<Object[]>> month : byMonth().entrySet()) {
            months.add(Arrays.asList(format(month.getKey(), "yyyy年MM月"), "接单  " + month.getValue().size()));
        }
        // A month row's first text is its title and its third is the count; the second text is not
        // compared. A row shorter than the range is compared whole.
        waitUntil(() -> columns(rows(list), 0, 1).equals(columns(months, 0, 1))
                && columns(rows(list), 2, 3).equals(columns(months, 1, 2)));

        list.findViewHolderForAdapterPosition(months.size() - 1).itemView.performClick();
        HistoryOrderDetailActivity detail = follow(HistoryOrderDetailActivity.class);
        Map.Entry<Long, List<Object[]>> oldest = byMonth().lastEntry();
        View window = detail.getWindow().getDecorView();
        assertEquals(format(oldest.getKey(), "yyyy年MM月"), text(window, R.id.actionBarTitleTextView));
        RecyclerView orders = detail.findViewById(R.id.recyclerView);
        // Only each order's car text, the third text of a row, is compared.
        waitFor(cars(oldest.getValue()), () -> columns(rows(orders), 2, 3));

        // The calendar: today's cell shows today's orders, a month paged back and its title that month's.
        click(detail, R.id.actionBarTitle);
        // The calendar replaces the list in contentContainer and is shown only after the title is
        // tapped.
        CaldroidFragment calendar = (CaldroidFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.contentContainer);
        waitUntil(() -> detail.findViewById(R.id.contentContainer).isShown());
        // Tapping today's cell turns the title into the full date and limits the list to today's
        // orders.
        tapDay(calendar, Calendar.getInstance());
        long today = at(0, "00:00");
        assertEquals(format(today, "yyyy年MM月dd日"), text(window, R.id.actionBarTitleTextView));
        // startOf with a field other than MONTH gives the day's midnight, so byMonth(today,
        // DAY_OF_MONTH) picks out today's two orders.
        waitFor(cars(byMonth(today, Calendar.DAY_OF_MONTH)), () -> columns(rows(orders), 2, 3));

        click(detail, R.id.actionBarTitle);
        // The left arrow pages back one month, and tapping the month title then chooses that whole
        // month.
        calendar.getLeftArrowButton().performClick();
        calendar.getMonthTitleTextView().performClick();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Last month's start is built from Calendar, as byMonth(long, int) expects a value from
        // startOf.
        long lastMonth = startOf(last.getTimeInMillis(), Calendar.MONTH);
        assertEquals(format(lastMonth, "yyyy年MM月"), text(window, R.id.actionBarTitleTextView));
        waitFor(cars(byMonth(lastMonth, Calendar.MONTH)), () -> columns(rows(orders), 2, 3));
        // Choosing a month hides the calendar again.
        assertFalse(detail.findViewById(R.id.contentContainer).isShown());
    }

    @Test
    public void rankingTabsShowTheServersRankingForTheirRangeAndANameFilters() throws Exception {
        DesktopActivity desktop = login();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_RANKING);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        int[] tabs = {R.id.dayRankingTextView, R.id.weekRankingTextView, R.id.monthRankingTextView,
                R.id.allRankingTextView, R.id.satisfyRankingTextView};
        String[] labels = {"本日接单", "本周接单", "本月接单", "总接单", "总接单"};
        LocalDate today = LocalDate.now();
        // The week starts on the default locale's first weekday, matching the week range the app
        // asks for.
        LocalDate[] starts = {today, today.with(TemporalAdjusters.previousOrSame(
                WeekFields.of(Locale.getDefault()).getFirstDayOfWeek())), today.withDayOfMonth(1), null, null};
        List<List<String>> ranking = null;
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            // A null start becomes 0, so the all-time and satisfaction tabs ask from the epoch up
            // to now.
            long start = starts[i] == null ? 0 : starts[i].atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
            // Only the fifth tab, satisfaction, asks the server with score=true. It shares the
            // "总接单" label with the all-time tab.
            ranking = ranking(start, i == 4, labels[i]);
            waitFor(ranking, () -> rows(list));
        }
        ((TextView) screen.findViewById(R.id.searchEditText)).setText("李");
        waitFor(Collections.singletonList(ranking.get(2)), () -> rows(list));
        // Clearing the search brings back the full ranking of the tab still chosen.
        screen.findViewById(R.id.clearImageView).performClick();
        waitFor(ranking, () -> rows(list));
    }

    @Test
    public void messagesShowTheWorkersPushMessagesNewestFirst() {
        DesktopActivity desktop = login();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_MESSAGE);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Messages are expected newest first, each dated MM-dd from a time relative to today.
        waitFor(Arrays.asList(
                Arrays.asList("新订单", format(at(0, "07:00"), "MM-dd"), "您有新的订单，请及时确认。"),
                Arrays.asList("服务规范", format(at(-7, "08:30"), "MM-dd"), "洗车前后请各拍四张照片上传。"),
                Arrays.asList("欢迎使用", format(at(-30, "09:00"), "MM-dd"), "欢迎加入，接单前请先上线。")),
                () -> rows(list));
    }

    /**
     * Native graphics gives the bitmap real pixels, which the QR reader below needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void qrCodeFetchedOnLoginShowsTheWorkersCodeWithoutAskingAgain() throws Exception {
        DesktopActivity desktop = login();
        // Logging in stores the QR code URL in DMShared, so the test waits until it is non-empty.
        waitUntil(() -> !DMShared.App.getQrCodeUrl().isEmpty());
        String stored = DMShared.App.getQrCodeUrl();
        View screen = open(desktop, DesktopActivity.MENU_INDEX_HELP);
        ImageView image = screen.findViewById(R.id.qrCodeImageVie);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The drawable's pixels are read into an ARGB array and decoded with ZXing to get back the
        // encoded text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code carries the test server's address and port with w-1's id.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/scene/w-1", code);
        settle();
        // After everything settles, the stored URL is unchanged by opening the help section.
        assertEquals(stored, DMShared.App.getQrCodeUrl());
    }

    @Test
    public void personalCentreShowsTheDetailAndTheHonourWallItsPlaces() throws Exception {
        DesktopActivity desktop = login();
        // Row 0 of the drawer menu is the user header, which opens UserInfoActivity.
        tapMenuRow(desktop, 0);
        UserInfoActivity info = follow(UserInfoActivity.class);
        waitForText(info, "张师傅");
        View window = info.getWindow().getDecorView();
        // The expected entry date is 400 days back, with 9 orders, a 4.5 score and the honour
        // text.
        assertEquals(Arrays.asList(format(at(-400, "09:00"), "yyyy-MM-dd"), "9", "4.5", "W0001"), Arrays.asList(
                text(window, R.id.entryTimeTextView), text(window, R.id.orderCountTextView),
                text(window, R.id.scoreTextView), text(window, R.id.honorTextView)));

        click(info, R.id.honorLayout);
        HonorWallActivity wall = follow(HonorWallActivity.class);
        String[] places = {"第一", "第二", "第三"};
        List<List<String>> rows = new ArrayList<>();
        String[] labels = {"日排行", "周排行", "月排行", "总排行"};
        for (String label : labels) {
            // Each honour row has six slots, a label and a count for each of the three places.
            rows.add(new ArrayList<>(Arrays.asList(new String[6])));
        }
        // w-1 is first of all time and never second or third, so each count must sit under its own place.
        List<String> types = Arrays.asList("DAY", "WEEK", "MONTH", "TOTAL");
        // Rows are indexed by honorType in DAY, WEEK, MONTH, TOTAL order.
        for (JsonElement honor : api("user/w-1/honor").getAsJsonArray()) {
            int type = types.indexOf(honor.getAsJsonObject().get("honorType").getAsString());
            // The server's ranking is 1-based, so place 1 fills slots 0 and 1.
            int place = honor.getAsJsonObject().get("ranking").getAsInt() - 1;
            rows.get(type).set(place * 2, labels[type] + places[place]);
            rows.get(type).set(place * 2 + 1, honor.getAsJsonObject().get("count").getAsLong() + "次获得");
        }
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        waitFor(rows, () -> rows(list));
    }

    // ---- steps ----

    /** Taps the menu row of that index in the desktop's drawer; gives the view of the section it shows. */
    static View open(DesktopActivity desktop, int index) {
        // index + 1 skips the user header at row 0 of the drawer menu.
        tapMenuRow(desktop, index + 1);
        // A one-element array lets the polling lambda hand the found view back.
        View[] shown = new View[1];
        waitUntil(() -> {
            for (Fragment fragment : desktop.getSupportFragmentManager().getFragments()) {
                // Several section fragments may be listed, so only one that is visible, shown and
                // of the class named in MENU counts.
                if (fragment.isVisible() && fragment.getView().isShown() && fragment.getClass().getSimpleName()
                        .equals(MENU[index])) {
                    shown[0] = fragment.getView();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Simple class names of the drawer's sections, indexed by the MENU_INDEX value passed to
     * open().
     */
    private static final String[] MENU = {"WorkstationFragment", "IncomeFragment", "HistoryOrderFragment",
            "RankingFragment", "MessageFragment", "SettingFragment", "QRCodeFragment"};

    /** A finger dragging the view down from its top and letting go. */
    private static void pull(View view) {
        // All events share one down time. The finger starts 10px from the top and moves from y=40
        // to 400 in 30px steps, 13 moves, then lifts at 400 after 450ms.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_UP, x, 400, 0));
    }

    private static void fill(Activity card, String[] form) {
        // Fields are typed in form order: card number, bank, name.
        type(card, R.id.cardNumberEditText, form[0]);
        type(card, R.id.bankEditText, form[1]);
        type(card, R.id.userNameTextView, form[2]);
    }

    /** Taps that day's cell in the month the calendar shows. */
    private static void tapDay(CaldroidFragment calendar, Calendar day) {
        // Caldroid's pager cycles four date grids, so the grid shown is the current virtual
        // position modulo 4.
        int page = calendar.getCurrentVirtualPosition() % 4;
        DateGridFragment grid = calendar.getFragments().get(page);
        // date4j months run 1-12 while Calendar's start at 0, hence the + 1.
        DateTime wanted = DateTime.forDateOnly(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        int position = -1;
        List<DateTime> dates = grid.getGridAdapter().getDatetimeList();
        // The grid also holds days of neighbouring months, but only the exact date matches.
        // position stays -1 when the date is absent.
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).isSameDayAs(wanted)) {
                position = i;
            }
        }
        GridView view = grid.getGridView();
        // A GridView's children are only its visible cells, so the child index is the position
        // minus the first visible position.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
    }

    // ---- reading the screen ----

    /** Waits until the screen shows what is expected; else fails showing what it shows. */
    static <T> void waitFor(T expected, Supplier<T> shown) {
        // A frame first, so that what was just asked for is laid out before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // waitUntil polls until the expected value is shown or it gives up with an
            // AssertionError.
            waitUntil(() -> expected.equals(shown.get()));
        } catch (AssertionError e) {
            // On a timeout the screen is read once more so the failure shows the expected and
            // shown values side by side.
            assertEquals(expected, shown.get());
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The non-empty texts shown in each row of the list, top to bottom. */
    static List<List<String>> rows(RecyclerView list) {
        // Only rows the RecyclerView has laid out are its children, so off-screen rows are not
        // read.
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Texts are collected depth first. Hidden or empty texts are skipped, so column positions
        // count only visible, non-empty texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The columns [from, to) of each row. */
    static List<List<String>> columns(List<List<String>> rows, int from, int to) {
        List<List<String>> ret = new ArrayList<>();
        for (List<String> row : rows) {
            // A row shorter than `to` is kept whole rather than cut, so it fails a comparison
            // instead of throwing.
            ret.add(row.size() < to ? row : row.subList(from, to));
        }
        return ret;
    }

    // ---- the seed ----

    /** ms of the day `days` from today at "HH:mm". */
    private static long at(int days, String time) {
        Calendar c = Calendar.getInstance();
        // Days are added before the time is set, so at(-1, "15:00") is yesterday at 15:00:00.000
        // local time.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        // The minutes follow "HH:", from index 3.
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startOf(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // MONTH goes to the 1st of the month. Any other field keeps the day, so the result is that
        // day's midnight.
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** w-1's done orders by month start, newest month first, each month's orders by time. */
    private static TreeMap<Long, List<Object[]>> byMonth() {
        // Reverse key order puts the newest month first, as the lists show it.
        TreeMap<Long, List<Object[]>> months = new TreeMap<>(Collections.reverseOrder());
        for (Object[] order : DONE) {
            long time = at((int) order[0], (String) order[1]);
            months.computeIfAbsent(startOf(time, Calendar.MONTH), k -> new ArrayList<>()).add(order);
        }
        for (List<Object[]> orders : months.values()) {
            // Within a month, orders run oldest first by time.
            orders.sort((a, b) -> Long.compare(at((int) a[0], (String) a[1]), at((int) b[0], (String) b[1])));
        }
        return months;
    }

    /** w-1's done orders in the day or month that starts at start. */
    private static List<Object[]> byMonth(long start, int field) {
        List<Object[]> ret = new ArrayList<>();
        for (Object[] order : DONE) {
            // start must itself come from startOf with the same field, or no order matches.
            if (startOf(at((int) order[0], (String) order[1]), field) == start) {
                ret.add(order);
            }
        }
        ret.sort((a, b) -> Long.compare(at((int) a[0], (String) a[1]), at((int) b[0], (String) b[1])));
        return ret;
    }

    private static List<List<String>> cars(List<Object[]> orders) {
        List<List<String>> ret = new ArrayList<>();
        for (Object[] order : orders) {
            // Each order becomes a one-text row holding just its car, the form columns(rows, 2, 3)
            // yields.
            ret.add(Collections.singletonList((String) order[2]));
        }
        return ret;
    }

    private static String format(long time, String pattern) {
        // SimpleDateFormat uses the default locale and time zone, as at() and startOf do.
        return new SimpleDateFormat(pattern).format(time);
    }

    /** The server's ranking from start to now as rows show it: place, name, label, orders, score. */
    private static List<List<String>> ranking(long start, boolean score, String label) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // The query runs from start to now, with score set for the satisfaction tab.
        for (JsonElement e : api("user/ranking?startTime=" + start + "&endTime=" + System.currentTimeMillis()
                + "&score=" + score).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Rows are laid out as "No." plus place, name, tab label, order count, "接单", score as
            // a double, and "评分".
            rows.add(Arrays.asList("No." + o.get("ranking").getAsLong(), o.get("userName").getAsString(), label,
                    o.get("orderNum").getAsLong() + "", "接单", o.get("score").getAsDouble() + "", "评分"));
        }
        return rows;
    }

}
