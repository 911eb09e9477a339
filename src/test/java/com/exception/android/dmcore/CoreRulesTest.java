/*
 * Robolectric tests of shared core rules, each run on AppTest's fresh process state. They check
 * that a new location request cancels the one before it, and that LocComparator orders places
 * nearest first. They also check that FeedbackActivity gets an action bar under an AppCompat theme
 * that has one, that FileUtil.save creates missing folders, and that MathUtil.isInt rejects
 * fractions.
 */
package com.exception.android.dmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.exception.android.dmcore.domain.LocComparator;
import com.exception.android.dmcore.domain.LocEntity;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.loc.BaiDuLocation;
import com.exception.android.dmcore.loc.IDMLocationCallback;
import com.exception.android.dmcore.util.FileUtil;
import com.exception.android.dmcore.util.MathUtil;
import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.ui.activity.FeedbackActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shared core's rules: location, places by distance, the action bar, files and numbers. */
public class CoreRulesTest extends AppTest {

    @Test
    public void aNewLocationRequestStopsTheLastOneAndPlacesSortNearestFirst() {
        // An array, so the anonymous callback can change the count; a plain local would have to
        // stay final.
        int[] fixes = new int[1];
        IDMLocationCallback<Object> counter = new IDMLocationCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                fixes[0]++;
            }

            @Override
            public void onFailure(Exception e) {
            }
        };
        BaiDuLocation location = new BaiDuLocation(RuntimeEnvironment.getApplication());
        location.location(counter, true);
        // Both requests use the same callback. The assertion below expects one fix, so the second
        // request must replace the first rather than run beside it.
        location.location(counter, true);
        LocHelper.locOnce();
        // The fix is simulated only after both requests are made, so both would receive it if the
        // first had not been stopped.
        deviceAt(39.90, 116.40);
        waitUntil(() -> LocHelper.getLoc().valid());
        assertEquals(1, fixes[0]);

        // These share the fix's longitude. Near is 0.01 degrees of latitude from it, about 1.1 km,
        // and far is 0.05 degrees, about 5.6 km.
        LocEntity far = new LocEntity(39.95, 116.40);
        LocEntity near = new LocEntity(39.91, 116.40);
        far.setLoc(true);
        near.setLoc(true);
        // Far is listed first, so a sort that left the order unchanged would fail the check.
        List<LocEntity> places = new ArrayList<>(Arrays.asList(far, near));
        Collections.sort(places, new LocComparator<LocEntity>());
        assertEquals(Arrays.asList(near, far), places);
    }

    @Test
    public void screensWithTheCompatActionBarGetIt() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class);
        // The theme is set before setup, since the activity reads its theme while it is created.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        assertFalse(controller.setup().get().noActionBar());
    }

    @Test
    public void fileSaveMakesTheFoldersAndIntsHaveNoFraction() throws Exception {
        // The notes folder is not in the cache directory yet, so a true result shows that save
        // made it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes/note.txt");
        assertTrue(FileUtil.save(file, "text"));
        assertEquals("text", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        assertTrue(MathUtil.isInt("12"));
        // A decimal point makes the check fail even though the text is a valid number.
        assertFalse(MathUtil.isInt("1.5"));
    }
}
