/*
 * Solves the 3-by-1 and 3-by-2 digit column multiplication screens as a pupil would, reading
 * digits from the question views and typing each column's digit and carry into its box, then
 * reading the toast that follows. The first two tests also check the messages for an unanswered
 * next and for a wrong digit, and the attempt count in the closed report. The third runs 100
 * questions of each kind and uses the carried and notCarried flags to check that columns with a
 * carry and without one were both met.
 */
package com.dorvovo.maths;

import static com.dorvovo.maths.Screens.tap;
import static com.dorvovo.maths.Screens.text;
import static com.dorvovo.maths.Screens.toast;
import static com.dorvovo.maths.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnMultiplicationTest {

    /**
     * Set by column across every question answered; the third test clears them by hand between the
     * two quizzes.
     */
    private boolean carried, notCarried;

    private int digit(Activity quiz, int id) {
        return Integer.parseInt(text(quiz, id));
    }

    /**
     * Types one column's digit, and its carry in the carry box when there is one; returns the
     * carry into the next column.
     */
    private int column(Activity quiz, int value, int box, int carryBox) {
        // For 7 * 8 = 56 it types 6 in the column and 5 in the carry box and returns 5; a value
        // below 10 returns 0.
        type(quiz, box, value % 10);
        if (value > 9) {
            carried = true;
            type(quiz, carryBox, value / 10);
        } else {
            notCarried = true;
        }
        return value / 10;
    }

    /** Answers the 3 digit by 1 digit question on screen, from the ones column. */
    private String solve31(Activity quiz) {
        int m = digit(quiz, R.id.tvMul);
        int carry = column(quiz, digit(quiz, R.id.tvones) * m, R.id.etPones, R.id.etcarrryTens);
        carry = column(quiz, digit(quiz, R.id.tvtens) * m + carry, R.id.etPtens, R.id.etcarryHundreds);
        // The last carry goes into etPthousands as the product's leading digit; 345 * 3 gives 5
        // carry 1, 3 carry 1, then 10, typed as 0 and 1, making 1035.
        column(quiz, digit(quiz, R.id.tvhundreds) * m + carry, R.id.etPhundreds, R.id.etPthousands);
        return toast();
    }

    /** Types one partial row of the 3 digit by 2 digit sum; returns its digits from the right. */
    private int[] row(Activity quiz, int multiplier, int[] boxes) {
        int carry = 0;
        // digits holds the row's ones to thousands, with digits[3] the final carry, 0 when there
        // is none.
        int[] digits = new int[4];
        // Ordered ones, tens, hundreds to match the right-to-left loop; boxes holds the three
        // digit boxes, then the tens and hundreds carry boxes, then the row's thousands box.
        int[] multiplicand = {digit(quiz, R.id.tvm32o), digit(quiz, R.id.tvm32t), digit(quiz, R.id.tvm32h)};
        for (int i = 0; i < 3; i++) {
            int value = multiplicand[i] * multiplier + carry;
            digits[i] = value % 10;
            // The hundreds carry is the row's last digit, typed in its own box.
            carry = column(quiz, value, boxes[i], i < 2 ? boxes[3 + i] : boxes[5]);
        }
        digits[3] = carry;
        return digits;
    }

    /** Answers the 3 digit by 2 digit question on screen: both rows, then the sum. */
    private String solve32(Activity quiz) {
        int[] first = row(quiz, digit(quiz, R.id.tvm32mulo),
                new int[] {R.id.etm32oo, R.id.etm32ot, R.id.etm32oh, R.id.etm32ct, R.id.etm32ch, R.id.etm32oth});
        // The second row types into the same two carry boxes as the first, overwriting them, and
        // its digit boxes sit one place further left.
        int[] second = row(quiz, digit(quiz, R.id.tvm32mult),
                new int[] {R.id.etm32tt, R.id.etm32th, R.id.etm32tth, R.id.etm32ct, R.id.etm32ch, R.id.etm32ttenth});
        // The sum's ones digit is the first row's ones alone, since the second row starts at the
        // tens.
        type(quiz, R.id.etm32so, first[0]);
        // The tens carry of the sum goes into etm32ch, the box the rows' hundreds carries used.
        int carry = column(quiz, first[1] + second[0], R.id.etm32st, R.id.etm32ch);
        carry = column(quiz, first[2] + second[1] + carry, R.id.etm32sh, R.id.etm32cth);
        // Thousands column: the first row's last carry, the second row's hundreds digit and the
        // carry from the hundreds.
        int value = first[3] + second[2] + carry;
        type(quiz, R.id.etm32sth, value % 10);
        // Set directly because this column is not typed through column.
        carried |= value > 9;
        notCarried |= value <= 9;
        // With no thousands digit in the second row the sum ends here, unless this column carries.
        if (second[3] != 0 || value > 9) {
            // The ten-thousands carry box is filled only when a carry and a second-row digit both
            // add there; with only a carry, the 1 goes straight into the sum.
            if (value > 9 && second[3] != 0) {
                type(quiz, R.id.etm32ctth, value / 10);
            }
            // For 999 * 99 the rows are 8991 and 8991 one place left; the thousands column is 8 +
            // 9 + 1 = 18, so 1 goes in the carry box and 8 + 1 = 9 here, giving 98901.
            type(quiz, R.id.etm32stth, second[3] + value / 10);
        }
        return toast();
    }

    @Test
    public void threeDigitByOneDigit() {
        Activity quiz = Robolectric.buildActivity(multiplication.class).setup().get();
        String question = text(quiz, R.id.tvhundreds) + text(quiz, R.id.tvtens) + text(quiz, R.id.tvones);
        // parseInt drops a leading zero, so the digits 0, 4, 5 with 3 give "45 X 3".
        question = Integer.parseInt(question) + " X " + text(quiz, R.id.tvMul);
        tap(quiz, R.id.btnNext);
        assertEquals("Answer this question first", toast());
        // One more than the right ones digit, mod 10, is wrong for any question (7 * 8 = 56 types
        // 7); the toast comes without pressing next, so typing alone triggers the check.
        type(quiz, R.id.etPones, (digit(quiz, R.id.tvones) * digit(quiz, R.id.tvMul) + 1) % 10);
        assertEquals("Check your Answer", toast());
        assertTrue(solve31(quiz).equalsIgnoreCase("Well done"));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Multiplication 3 digit by 1 digit");
        assertEquals(question, records.get(0).getQuestion());
        // Two attempts: the wrong digit and the full answer; next with nothing typed does not
        // count.
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void threeDigitByTwoDigit() {
        Activity quiz = Robolectric.buildActivity(multiplication32.class).setup().get();
        tap(quiz, R.id.btn32next);
        // The same sequence as the 3 by 1 case, on the first row's ones box.
        assertEquals("Answer this question first", toast());
        type(quiz, R.id.etm32oo, (digit(quiz, R.id.tvm32o) * digit(quiz, R.id.tvm32mulo) + 1) % 10);
        assertEquals("Check your Answer", toast());
        assertTrue(solve32(quiz).equalsIgnoreCase("Well done"));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btn32close, "Multiplication 3 digit by 2 digit");
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void columnsThatCarryAndColumnsThatDoNot() {
        Activity quiz = Robolectric.buildActivity(multiplication.class).setup().get();
        for (int i = 0; i < 100; i++) {
            // Clearing toasts keeps an earlier question's "Well done" from standing in for this
            // one's.
            ShadowToast.reset();
            assertTrue(solve31(quiz).equalsIgnoreCase("Well done"));
            tap(quiz, R.id.btnNext);
        }
        // 100 random questions are taken as enough to meet both a column with a carry and one
        // without.
        assertTrue(carried && notCarried);
        assertEquals(100, Screens.close(quiz, R.id.btnClose, "Multiplication 3 digit by 1 digit").size());

        carried = notCarried = false;
        quiz = Robolectric.buildActivity(multiplication32.class).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowToast.reset();
            assertTrue(solve32(quiz).equalsIgnoreCase("Well done"));
            tap(quiz, R.id.btn32next);
        }
        assertTrue(carried && notCarried);
        assertEquals(100, Screens.close(quiz, R.id.btn32close, "Multiplication 3 digit by 2 digit").size());
    }
}
