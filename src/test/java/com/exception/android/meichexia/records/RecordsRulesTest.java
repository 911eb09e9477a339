/*
 * Checks the rules the records screens rest on, one at a time. CalendarUtil's week, day and month
 * starts and its month builder are compared with local midnights from java.time in the system
 * zone. The ranking screen's name filter is driven through the real desktop, reading rows with
 * RecordsTest.rows and polling with RecordsTest.waitFor. MassageListAdapter.changeData is checked
 * for keeping its own copy and for notifying observers. The day() and millis() helpers build the
 * inputs and the expected values.
 */
package com.exception.android.meichexia.records;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.domain.PushMessage;
import com.exception.android.meichexia.ui.DesktopActivity;
import com.exception.android.meichexia.ui.adapter.MassageListAdapter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the records jobs rest on: CalendarUtil's ranges, the ranking name filter, the adapters' data. */
public class RecordsRulesTest extends AppTest {

    @Test
    public void calendarRangesStartAtMidnightOfTheirDayWeekMonth() {
        // A week starts on the calendar's own first day, back across a month and a year end; the day is kept.
        Calendar saturday = day(Calendar.SUNDAY, 2027, Calendar.JANUARY, 2);
        // 2 January 2027 is a Saturday, so a Sunday-first week began on Sunday 27 December 2026,
        // crossing both a month end and a year end.
        assertEquals(millis(2026, 12, 27), CalendarUtil.getFirstDayOfWeek(saturday));
        // The day of month is still 2 after the call, so getFirstDayOfWeek leaves the calendar it
        // is handed on its own date.
        assertEquals(2, saturday.get(Calendar.DAY_OF_MONTH));
        // 6 December 2026 is a Sunday, so with Monday first it belongs to the week that began on
        // Monday 30 November.
        assertEquals(millis(2026, 11, 30), CalendarUtil.getFirstDayOfWeek(day(Calendar.MONDAY, 2026, Calendar.DECEMBER, 6)));
        // 7 December 2026 is itself a Monday, so it is its own week start.
        assertEquals(millis(2026, 12, 7), CalendarUtil.getFirstDayOfWeek(day(Calendar.MONDAY, 2026, Calendar.DECEMBER, 7)));
        // Today and this month, from midnight.
        LocalDate today = LocalDate.now();
        // Both sides are local midnight, so the expected value and getStartOfDay must use the same
        // default time zone.
        assertEquals(millis(today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                CalendarUtil.getStartOfDay().getTimeInMillis());
        assertEquals(millis(today.getYear(), today.getMonthValue(), 1), CalendarUtil.getFirstDayOfMonth().getTimeInMillis());
        // Caldroid numbers months 1-12.
        assertEquals(millis(2026, 12, 1), CalendarUtil.calendar(2026, 12).getTimeInMillis());
        // Month 12 maps to December and month 1 to January. Calendar.MONTH is 0-based and lenient
        // by default, so 12 handed to it unchanged would land in January of the next year.
        assertEquals(millis(2027, 1, 1), CalendarUtil.calendar(2027, 1).getTimeInMillis());
    }

    @Test
    public void rankingFilterMatchesPartOfANameInTheWholeListAndATabClearsIt() {
        DesktopActivity desktop = login();
        View screen = RecordsTest.open(desktop, DesktopActivity.MENU_INDEX_RANKING);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TextView search = screen.findViewById(R.id.searchEditText);
        List<String> all = Arrays.asList("张师傅", "李师傅", "王师傅");
        // The three seeded names are awaited before anything is typed, so the filter works on a
        // loaded list.
        RecordsTest.waitFor(3, () -> names(list).size());
        // "师" occurs in every name, so all three stay. They are compared sorted because the
        // filtered order is not what is being checked.
        search.setText("师");
        RecordsTest.waitFor(sorted(all), () -> sorted(names(list)));
        // The clear icon stands in for the search icon while the box holds text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clearImageView).getVisibility());
        search.setText("王");
        RecordsTest.waitFor(Collections.singletonList("王师傅"), () -> names(list));
        // After "王" left one row, "张" still finds 张师傅, so each filter runs over the whole list and
        // not over the previous result.
        search.setText("张");
        RecordsTest.waitFor(Collections.singletonList("张师傅"), () -> names(list));
        search.setText("赵");
        // A character found in no name leaves the list empty.
        RecordsTest.waitFor(Collections.emptyList(), () -> names(list));
        // The all-time tab empties the search box, brings back the search icon and shows every
        // worker in server order, compared unsorted.
        screen.findViewById(R.id.allRankingTextView).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchImageView).getVisibility());
        RecordsTest.waitFor(all, () -> names(list));
    }

    @Test
    public void changeDataKeepsItsOwnCopyTakesNullAsEmptyAndNotifies() {
        MassageListAdapter adapter = new MassageListAdapter(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous observer count onChanged calls.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        List<PushMessage> messages = new ArrayList<>(Arrays.asList(new PushMessage(), new PushMessage()));
        adapter.changeData(messages);
        // The caller's list is emptied after it is handed over. The count still being 2 shows the
        // adapter holds its own list.
        messages.clear();
        assertEquals(2, adapter.getItemCount());
        // Null is taken as no data, giving a count of 0 rather than an error.
        adapter.changeData(null);
        assertEquals(0, adapter.getItemCount());
        // Each of the two changeData calls fires onChanged exactly once.
        assertEquals(2, changes[0]);
    }

    /** A day at 15:00 on a calendar whose weeks start on firstDay. */
    private static Calendar day(int firstDay, int year, int month, int date) {
        // clear() drops the current time's seconds and milliseconds, so the result is exactly
        // 15:00:00.000. The first weekday is set before the date so week arithmetic uses it.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(firstDay);
        calendar.set(year, month, date, 15, 0);
        return calendar;
    }

    /**
     * Months here run 1-12, unlike Calendar's. The result is midnight in the system zone, the zone
     * Calendar.getInstance uses.
     */
    private static long millis(int year, int month, int date) {
        return LocalDate.of(year, month, date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Column 1 holds the worker's name, because each ranking row starts with its place.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (List<String> row : RecordsTest.rows(list)) {
            names.add(row.get(1));
        }
        return names;
    }

    /**
     * The input is copied so a fixed-size or caller-owned list is never reordered.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }
}
