/*
 * Robolectric tests for the time menu and the two hour-conversion quizzes. Each quiz test reads
 * the question off the screen, derives a wrong and a right answer from it, types them, taps Next
 * and reads the toast. Close must then hand StatusofSums the first question with its attempt
 * count. One test draws questions until the midnight and noon cases appear, and the last checks
 * RangeInputFilter alone and inside an editable box.
 */
package com.dorvovo.maths;

import static com.dorvovo.maths.Screens.tap;
import static com.dorvovo.maths.Screens.text;
import static com.dorvovo.maths.Screens.toast;
import static com.dorvovo.maths.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TimeConversionTest {

    @Test
    public void timeMenuOpensEachQuizAndGoesBackToTheMainMenu() {
        int[] buttons = {R.id.btnfindtime, R.id.btndrawhands, R.id.btn12to24, R.id.btn24to12};
        Class<?>[] quizzes = {Time.class, DrawClock.class, Time12to24.class, Time24to12.class};
        // A new menu is built for each button, because tapping one starts its quiz and finishes
        // the menu.
        for (int i = 0; i < buttons.length; i++) {
            Activity menu = Robolectric.buildActivity(TimeHomePage.class).setup().get();
            tap(menu, buttons[i]);
            assertEquals(quizzes[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
        Activity menu = Robolectric.buildActivity(TimeHomePage.class).setup().get();
        menu.onBackPressed();
        Intent back = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("Dontshowdialog", false));
    }

    /** The 24-hour answer to a shown "hh:mm AM" or "hh:mm PM". */
    private static int hour24(String shown) {
        // For example "07:30 PM" gives 7 + 12 = 19 and "00:15 AM" gives 0; the shown hour is taken
        // as 00-based, which the midnight test relies on.
        return Integer.parseInt(shown.substring(0, 2)) + (shown.endsWith("PM") ? 12 : 0);
    }

    @Test
    public void twelveToTwentyFour() {
        Activity quiz = Robolectric.buildActivity(Time12to24.class).setup().get();
        String shown = text(quiz, R.id.tv12to24time);
        assertTrue(shown.matches("\\d\\d:\\d\\d [AP]M"));
        // The wrong answer is one past the right hour, wrapped by % 24 so 23 becomes 0 rather than
        // 24, which the box would blank.
        type(quiz, R.id.et24hour, (hour24(shown) + 1) % 24);
        type(quiz, R.id.et24min, Integer.parseInt(shown.substring(3, 5)));
        tap(quiz, R.id.btn12to24next);
        assertEquals("Check your Answer", toast());
        type(quiz, R.id.et24hour, hour24(shown));
        tap(quiz, R.id.btn12to24next);
        assertEquals("Well Done...", toast());

        // An out-of-range value is dropped whole, leaving the box empty rather than clipped to the
        // limit.
        type(quiz, R.id.et24hour, 24);
        assertEquals("", text(quiz, R.id.et24hour));
        type(quiz, R.id.et24hour, 23);
        assertEquals("23", text(quiz, R.id.et24hour));
        type(quiz, R.id.et24min, 60);
        assertEquals("", text(quiz, R.id.et24min));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btn12to24close, "Time 12 to 24 Hour");
        assertEquals(shown, records.get(0).getQuestion());
        // The wrong hour and then the right one make two attempts.
        assertEquals(2, records.get(0).getAttempts());
    }

    /** Answers "hh:mm" shown in 24-hour form with the given 12-hour hour and period button. */
    private static void answer12(Activity quiz, int hour, int period) {
        String shown = text(quiz, R.id.tv24to12time);
        type(quiz, R.id.et24to12hour, hour);
        type(quiz, R.id.et24to12min, Integer.parseInt(shown.substring(3, 5)));
        // 0 means no period is tapped; no resource id is 0.
        if (period != 0) {
            tap(quiz, period);
        }
        tap(quiz, R.id.btn24to12next);
    }

    @Test
    public void twentyFourToTwelve() {
        Activity quiz = Robolectric.buildActivity(Time24to12.class).setup().get();
        String shown = text(quiz, R.id.tv24to12time);
        int hour = Integer.parseInt(shown.substring(0, 2));
        // 0 and 12 both become 12, and 13 to 23 become 1 to 11, e.g. 15 % 12 = 3.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        answer12(quiz, hour12, 0);
        assertEquals("Check your Answer", toast());
        answer12(quiz, hour12, hour < 12 ? R.id.rbAM : R.id.rbPM);
        assertEquals("Well Done...", toast());

        List<AttemptRecord> records = Screens.close(quiz, R.id.btn24to12close, "Time 24 to 12 Hour");
        assertEquals(shown, records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void midnightAndNoonBothWays() {
        Activity quiz = Robolectric.buildActivity(Time12to24.class).setup().get();
        Set<String> edges = new HashSet<>();
        // Each correct answer lets the next pass read a new question. The loop stops once 00 AM
        // and 00 PM have both shown, and the 1000 cap keeps it finite, leaving the assert after it
        // to fail if one never came.
        for (int i = 0; i < 1000 && edges.size() < 2; i++) {
            String shown = text(quiz, R.id.tv12to24time);
            if (shown.startsWith("00")) {
                edges.add(shown.substring(6));
                // 00 AM is hour 0 and 00 PM hour 12, not the other way round.
                type(quiz, R.id.et24hour, shown.endsWith("AM") ? 12 : 0);
                type(quiz, R.id.et24min, shown.substring(3, 5));
                tap(quiz, R.id.btn12to24next);
                assertEquals("Check your Answer", toast());
            }
            type(quiz, R.id.et24hour, hour24(shown));
            type(quiz, R.id.et24min, shown.substring(3, 5));
            tap(quiz, R.id.btn12to24next);
            assertEquals("Well Done...", toast());
        }
        assertEquals(2, edges.size());

        quiz = Robolectric.buildActivity(Time24to12.class).setup().get();
        edges.clear();
        for (int i = 0; i < 1000 && edges.size() < 2; i++) {
            int hour = Integer.parseInt(text(quiz, R.id.tv24to12time).substring(0, 2));
            // Picks out 00 and 12, which both answer as 12 and differ only in the period.
            if (hour % 12 == 0) {
                edges.add(String.valueOf(hour));
                // 00 is 12 AM and 12 is 12 PM.
                answer12(quiz, 12, hour == 0 ? R.id.rbPM : R.id.rbAM);
                assertEquals("Check your Answer", toast());
            }
            answer12(quiz, hour % 12 == 0 ? 12 : hour % 12, hour < 12 ? R.id.rbAM : R.id.rbPM);
            assertEquals("Well Done...", toast());
        }
        assertEquals(2, edges.size());
    }

    /**
     * Checks typed as if entered at the end of before; InputFilter.filter returns null to accept
     * the source as is, e.g. "3" after "2" tests 23.
     */
    private static boolean keeps(RangeInputFilter filter, String typed, String before) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length()) == null;
    }

    @Test
    public void rangeFilterKeepsOnlyNumbersInRange() {
        RangeInputFilter hours = new RangeInputFilter(0, 23);
        assertTrue(keeps(hours, "0", ""));
        assertTrue(keeps(hours, "3", "2"));
        assertTrue(!keeps(hours, "4", "2"));
        assertTrue(!keeps(hours, "a", ""));
        // Bounds given high first still accept both ends, so the order of the two limits does not
        // matter.
        RangeInputFilter reversed = new RangeInputFilter(12, 1);
        assertTrue(keeps(reversed, "12", ""));
        assertTrue(keeps(reversed, "1", ""));
        assertTrue(!keeps(reversed, "0", ""));
        // Typed before the text or over a selection, as a child edits a box.
        SpannableStringBuilder box = new SpannableStringBuilder("3");
        box.setFilters(new InputFilter[] {hours});
        // Inserting "1" before "3" makes 13, within 0 to 23; appended, it would read 31 and be
        // refused, so the filter judges the text as it reads after the edit.
        box.insert(0, "1");
        assertEquals("13", box.toString());
        // Replacing the whole selection is judged on "5" alone, with the selected 13 gone.
        box.replace(0, 2, "5");
        assertEquals("5", box.toString());
    }
}
