/*
 * Robolectric tests for the StatusofSums report screen and the data it shows. Each screen test
 * launches the report with a "Title" string and a "StatusList" of AttemptRecord extras. It then
 * reads the rows, the text shared from the menu, and the screen that Back opens. Two plain tests
 * check that an AttemptRecord keeps its fields through a Parcel, and how NumberWordsConverter
 * spells numbers in lakh and crore groups.
 */
package com.dorvovo.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static AttemptRecord record(String question, long millis, int attempts) {
        AttemptRecord record = new AttemptRecord();
        record.setQuestion(question);
        record.setDurationMillis(millis);
        record.setAttempts(attempts);
        return record;
    }

    private static Activity report(String title, AttemptRecord... records) {
        Intent intent = new Intent().putExtra("Title", title)
                .putParcelableArrayListExtra("StatusList", new ArrayList<>(java.util.Arrays.asList(records)));
        // setup() runs create, start and resume, so on return the rows are laid out and an empty
        // report has already finished.
        return Robolectric.buildActivity(StatusofSums.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt counts laid-out views, which match list positions only while the list is
        // unscrolled and every row fits, as in these short lists.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsSharesAndGoesBack() {
        Activity report = report("Place Value", record("5000", 12999, 2), record("7 X 8", 3000, 1));
        assertEquals("Place Value - Report", Screens.text(report, R.id.tvstatustitle));
        RecyclerView list = report.findViewById(R.id.rvstatus);
        assertEquals(2, list.getChildCount());
        assertEquals("#1", row(list, 0, R.id.tvslno));
        assertEquals("5000", row(list, 0, R.id.tvsum));
        // 12999 ms shows as 12s, not 13s: the seconds are cut off, since 12999 / 1000 = 12.
        assertEquals("Time Taken 12s", row(list, 0, R.id.tvduration));
        assertEquals("No. of Attempt(s): 2", row(list, 0, R.id.tvattempt));
        assertEquals("#2", row(list, 1, R.id.tvslno));

        shadowOf(report).clickMenuItem(R.id.mnu_statusprint);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT; its text is the title line,
        // then one line per record with fields split by two tabs.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Place Value - Report\n#1\t\t5000\t\t12s\t\t2\n#2\t\t7 X 8\t\t3s\t\t1\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        report.onBackPressed();
        Intent back = shadowOf(report).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("Dontshowdialog", false));
        assertTrue(report.isFinishing());
    }

    @Test
    public void timeReportsGoBackToTheTimeMenu() {
        // A fresh report is built for each title, since Back finishes the one before.
        for (String title : new String[] {"Time", "Draw Clock Hands", "Time 12 to 24 Hour", "Time 24 to 12 Hour"}) {
            Activity report = report(title, record("3:5", 1000, 1));
            report.onBackPressed();
            assertEquals(TimeHomePage.class.getName(),
                    shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyReportLeavesAtOnce() {
        Activity report = report("Expanded Form");
        assertTrue(report.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        record("407 X 58", 4321, 3).writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read the
        // fields back in the order they were written.
        parcel.setDataPosition(0);
        AttemptRecord copy = AttemptRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("407 X 58", copy.getQuestion());
        assertEquals(4321, copy.getDurationMillis());
        assertEquals(3, copy.getAttempts());
    }

    @Test
    public void converterSpellsIndianGrouping() {
        // 500 keeps a trailing comma even with nothing after it; 1234567 groups as 12,34,567, and
        // 123456789 as 12,34,56,789 with a space, not a comma, after Crore.
        assertEquals("", new NumberWordsConverter(0).toWords());
        assertEquals("Five Hundred,", new NumberWordsConverter(500).toWords());
        assertEquals("Twelve Lakh, Thirty Four Thousand, Five Hundred, Sixty Seven",
                new NumberWordsConverter(1234567).toWords());
        assertEquals("Twelve Crore Thirty Four Lakh, Fifty Six Thousand, Seven Hundred, Eighty Nine",
                new NumberWordsConverter(123456789).toWords());
        assertEquals("Minus Forty Five", new NumberWordsConverter(-45).toWords());
    }
}
