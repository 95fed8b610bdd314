/*
 * Drives the Time and DrawClock quizzes under Robolectric. For Time it renders the clock to a
 * bitmap and samples pixels where each button's time would put the hands, so it can tell which
 * button matches the face; it then checks wrong taps, the toast for an unanswered next, and the
 * attempt count in the closed report. For DrawClock it sends made-up touches at computed points to
 * set each hand, and checks the warnings and the tolerance near twelve. hands turns "hh:mm" into
 * degrees from twelve and point turns degrees into pixels; reading and touching both use them.
 */
package com.dorvovo.maths;

import static com.dorvovo.maths.Screens.tap;
import static com.dorvovo.maths.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockTest {

    private static final int[] TIME_BUTTONS = {R.id.btntime1, R.id.btntime2, R.id.btntime3, R.id.btntime4};

    /** Degrees clockwise from twelve of the hour and minute hands for "hh:mm". */
    private static double[] hands(String time) {
        int hour = Integer.parseInt(time.substring(0, 2)), minute = Integer.parseInt(time.substring(3, 5));
        // "04:30" gives an hour hand at (4 + 0.5) * 30 = 135 and a minute hand at 180.
        return new double[] {(hour % 12 + minute / 60.0) * 30, minute * 6};
    }

    /** A point at the given share of the radius, in the given direction from twelve. */
    private static float[] point(View clock, double degrees, double share) {
        // Less 90 matches MyAnalogClock's angles from three o'clock; the radius is the full
        // half-side, so share 0.3 lies within the hour hand (0.475 of it) and 0.6 within the
        // minute hand (0.646) but past the hour hand's tip.
        double angle = Math.toRadians(degrees - 90), radius = Math.min(clock.getWidth(), clock.getHeight()) / 2.0;
        return new float[] {(float) (clock.getWidth() / 2.0 + Math.cos(angle) * radius * share),
                (float) (clock.getHeight() / 2.0 + Math.sin(angle) * radius * share)};
    }

    /** Whether the drawn clock has a hand, not the white face, along each hand of "hh:mm". */
    private static boolean shows(View clock, Bitmap face, String time) {
        double[] hands = hands(time);
        float[] hour = point(clock, hands[0], 0.3), minute = point(clock, hands[1], 0.6);
        // The inner sample may be covered by either hand, so it only has to be non-white; the
        // outer one lies beyond the hour hand, so only the red minute hand can cover it.
        return face.getPixel((int) hour[0], (int) hour[1]) != Color.WHITE
                && face.getPixel((int) minute[0], (int) minute[1]) == Color.RED;
    }

    @Test
    public void readTheClock() {
        Activity quiz;
        List<Integer> right = new ArrayList<>(), wrong = new ArrayList<>();
        int tries = 0;
        do { // Until the four labels differ, so that only one of them reads the clock.
            // Each pass builds a fresh quiz with a new question; the limit of 20 makes the test
            // fail rather than loop forever when the labels keep repeating or no single label
            // matches.
            assertTrue(tries++ < 20);
            quiz = Robolectric.buildActivity(Time.class).setup().get();
            HashSet<String> labels = new HashSet<>();
            for (int id : TIME_BUTTONS) {
                labels.add(text(quiz, id));
            }
            // continue jumps to the while check; right still holds an earlier pass, whose size was
            // not 1, so the loop goes round again.
            if (labels.size() < 4) {
                continue;
            }
            View clock = quiz.findViewById(R.id.analogclocktime);
            Bitmap face = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
            clock.draw(new Canvas(face));
            // Cleared on each pass so only this question's matches count.
            right.clear();
            wrong.clear();
            for (int id : TIME_BUTTONS) {
                (shows(clock, face, text(quiz, id)) ? right : wrong).add(id);
            }
        } while (right.size() != 1);

        // Wrong, then next before a right answer, then another wrong, then right twice: three
        // attempts are expected, so next with no answer and the repeated right tap must not add
        // any.
        tap(quiz, wrong.get(0));
        tap(quiz, R.id.btntimenext);
        assertEquals("Answer this Question first", ShadowToast.getTextOfLatestToast());
        tap(quiz, wrong.get(1));
        tap(quiz, right.get(0));
        tap(quiz, right.get(0));
        String time = text(quiz, right.get(0));
        tap(quiz, R.id.btntimenext);

        List<AttemptRecord> records = Screens.close(quiz, R.id.btntimeclose, "Time");
        assertEquals(1, records.size());
        assertEquals(3, records.get(0).getAttempts());
        String[] asked = records.get(0).getQuestion().split(":");
        // Only the minute is compared, as degrees against minute * 6; the recorded hour need not
        // be in the same 12-hour form as the label, as the next test shows by converting it.
        assertEquals(hands(time)[1], Integer.parseInt(asked[1]) * 6, 0);
    }

    @Test
    public void noWrongButtonCarriesTheAnswer() {
        Activity quiz = Robolectric.buildActivity(Time.class).setup().get();
        List<String> labels = new ArrayList<>();
        // Every button of each of 300 questions is tapped before next, so the labels list holds
        // four entries per question in order.
        for (int i = 0; i < 300; i++) {
            for (int id : TIME_BUTTONS) {
                labels.add(text(quiz, id));
                tap(quiz, id);
            }
            tap(quiz, R.id.btntimenext);
        }
        List<AttemptRecord> records = Screens.close(quiz, R.id.btntimeclose, "Time");
        assertEquals(300, records.size());
        for (int i = 0; i < 300; i++) {
            String[] asked = records.get(i).getQuestion().split(":");
            // (h + 11) % 12 + 1 maps the recorded hour onto 1 to 12, so 0 and 12 give 12 and 15
            // gives 3, then pads to the label's "hh:mm" form.
            String time = String.format("%02d:%02d", (Integer.parseInt(asked[0]) + 11) % 12 + 1, Integer.parseInt(asked[1]));
            // Exactly one of question i's four labels must equal its recorded time, so no wrong
            // option repeats the answer.
            assertEquals(1, Collections.frequency(labels.subList(4 * i, 4 * i + 4), time));
        }
    }

    private static void touch(View clock, double degrees) {
        float[] at = point(clock, degrees, 0.6);
        long now = SystemClock.uptimeMillis();
        // Only the down's return is asserted, since MyAnalogClockDraw sets the angle on down; the
        // up 10 ms later ends the gesture.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        assertTrue(clock.dispatchTouchEvent(down));
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, at[0], at[1], 0);
        clock.dispatchTouchEvent(up);
    }

    private static String warning() {
        // The warning is a toast with its own layout, so the text is read from its tvwarnmessage
        // view rather than from getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvwarnmessage)).getText().toString();
    }

    @Test
    public void setTheClockHands() {
        Activity quiz = Robolectric.buildActivity(DrawClock.class).setup().get();
        View clock = quiz.findViewById(R.id.drawanalogclocktime);
        String time = text(quiz, R.id.tvsettime);
        double[] hands = hands(time);

        // The hour hand goes 90 degrees off and draws a warning, then is set right; tbhand
        // switches touches to the minute hand, which goes the same way, so three attempts are
        // expected.
        touch(clock, hands[0] + 90);
        tap(quiz, R.id.btndrawtimenext);
        assertEquals("Check Hour Hand", warning());
        touch(clock, hands[0]);
        tap(quiz, R.id.tbhand);
        touch(clock, hands[1] + 90);
        tap(quiz, R.id.btndrawtimenext);
        assertEquals("Check Minute Hand", warning());
        touch(clock, hands[1]);
        tap(quiz, R.id.btndrawtimenext);

        List<AttemptRecord> records = Screens.close(quiz, R.id.btndrawtimeclose, "Draw Clock Hands");
        assertEquals(1, records.size());
        // The record keeps hour and minute unpadded, so "04:05" is stored as "4:5".
        assertEquals(Integer.parseInt(time.substring(0, 2)) + ":" + Integer.parseInt(time.substring(3)),
                records.get(0).getQuestion());
        assertEquals(3, records.get(0).getAttempts());
    }

    @Test
    public void aHandJustShortOfTwelveCounts() {
        Activity quiz = Robolectric.buildActivity(DrawClock.class).setup().get();
        View clock = quiz.findViewById(R.id.drawanalogclocktime);
        String time;
        int solved = 0;
        do { // Each time is set right until one on the hour, whose minute hand goes 2 degrees short.
            time = text(quiz, R.id.tvsettime);
            touch(clock, hands(time)[0]);
            tap(quiz, R.id.tbhand);
            // On the hour, -2 degrees from twelve is 358 clockwise, just short of twelve; cos and
            // sin in point handle the negative angle unchanged.
            touch(clock, time.endsWith(":00") ? -2 : hands(time)[1]);
            tap(quiz, R.id.btndrawtimenext);
        } while (!time.endsWith(":00") && ++solved < 500);

        List<AttemptRecord> records = Screens.close(quiz, R.id.btndrawtimeclose, "Draw Clock Hands");
        // The records are the questions solved before plus the one on the hour, whose single
        // attempt shows that the 358-degree minute hand was accepted at once.
        assertEquals(solved + 1, records.size());
        assertEquals(Integer.parseInt(time.substring(0, 2)) + ":0", records.get(solved).getQuestion());
        assertEquals(1, records.get(solved).getAttempts());
    }
}
