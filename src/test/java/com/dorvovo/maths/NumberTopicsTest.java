/*
 * Drives the number topics under Robolectric: the home grid, NumberToWords, WordsToNumbers,
 * ExpandedForm, PlaceValue and tables. Most tests give a wrong answer and then the right one, then
 * check the status text or toast and the question and attempt count in the report that
 * Screens.close returns. numberOf reads Indian-system words back into an int, so the tests can
 * find the right answer from the screen. Two tests also destroy the activity to check that its
 * speech engine is shut down.
 */
package com.dorvovo.maths;

import static com.dorvovo.maths.Screens.tap;
import static com.dorvovo.maths.Screens.text;
import static com.dorvovo.maths.Screens.toast;
import static com.dorvovo.maths.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberTopicsTest {

    /**
     * The same spellings NumberWordsConverter uses, which numberOf needs to read its output.
     */
    private static final List<String> WORDS = Arrays.asList("", "One", "Two", "Three", "Four",
            "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen",
            "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen");
    private static final List<String> TENS = Arrays.asList("", "", "Twenty", "Thirty", "Forty",
            "Fifty", "Sixty", "Seventy", "Eighty", "Ninety");

    /**
     * Reads Indian-system words back as a number, as a child does.
     */
    private static int numberOf(String words) {
        int total = 0, group = 0;
        // Splitting on runs of spaces and commas drops the group commas; "Twelve Lakh, Thirty Four
        // Thousand, Five Hundred, Sixty Seven" adds 1200000, 34000 and 500, then the final group
        // 67, giving 1234567.
        for (String word : words.trim().split("[ ,]+")) {
            if (WORDS.contains(word)) {
                group += WORDS.indexOf(word);
            } else if (TENS.contains(word)) {
                group += 10 * TENS.indexOf(word);
            } else if (!word.isEmpty()) {
                // Only Lakh and Thousand have their own scale; any other unknown word is taken as
                // Hundred.
                int scale = word.equals("Lakh") ? 100000 : word.equals("Thousand") ? 1000 : 100;
                total += group * scale;
                group = 0;
            }
        }
        return total + group;
    }

    @Test
    public void homeScreenShowsFiveTopicsInTwoColumns() {
        Activity home = Robolectric.buildActivity(com.dorvovo.maths.homescreen.HomeScreen.class).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = home.findViewById(R.id.rvcontents);
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] labels = {"Number in Words", "Words to Numbers", "Expanded Form", "Place Value", "Tables"};
        // getChildCount counts only laid-out children, so all five items must fit on the screen at
        // once.
        assertEquals(labels.length, grid.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tvcontent)).getText().toString());
        }
    }

    @Test
    public void numberToWordsPicksTheSpelling() {
        Activity quiz = Robolectric.buildActivity(NumberToWords.class).setup().get();
        int number = Integer.parseInt(text(quiz, R.id.tvNumber));
        int right = 0, wrong = 0;
        // A button that does not match ends in wrong, the last such one winning; right stays 0 if
        // none matches.
        for (int id : new int[] {R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4}) {
            if (numberOf(text(quiz, id)) == number) {
                right = id;
            } else {
                wrong = id;
            }
        }
        tap(quiz, wrong);
        assertEquals("Check your Answer...", text(quiz, R.id.tvStatus));
        tap(quiz, R.id.btnNext);
        assertEquals("Answer this question first.", toast());
        tap(quiz, right);
        assertEquals("Well done!...", text(quiz, R.id.tvStatus));
        // The second tap on the right option is expected not to add an attempt, as the count of 2
        // shows.
        tap(quiz, right);
        tap(quiz, R.id.btnNext);
        assertNotEquals("", text(quiz, R.id.tvNumber));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Number in Words");
        assertEquals(1, records.size());
        assertEquals(String.valueOf(number), records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void wordsToNumbersChecksTheNumeral() {
        ActivityController<WordsToNumbers> controller = Robolectric.buildActivity(WordsToNumbers.class).setup();
        WordsToNumbers quiz = controller.get();
        // Joining the four group texts with commas lets numberOf read them as one number; an empty
        // lakh group leaves only a leading comma.
        String words = text(quiz, R.id.tvLakhs) + "," + text(quiz, R.id.tvThousands) + ","
                + text(quiz, R.id.tvHundreds) + "," + text(quiz, R.id.tvOnes);
        assertTrue(text(quiz, R.id.tvLakhs).isEmpty() || text(quiz, R.id.tvLakhs).contains("Lakh"));
        String number = String.valueOf(numberOf(words));

        tap(quiz, R.id.btnNext);
        assertEquals("Please Answer this question...", text(quiz, R.id.tvStatus));
        // A number with an extra digit is rejected and the box cleared; like next with nothing
        // typed, it is not counted as an attempt.
        type(quiz, R.id.etNumber, number + "1");
        tap(quiz, R.id.btnNext);
        assertEquals("Enter Valid Number", text(quiz, R.id.tvStatus));
        assertEquals("", text(quiz, R.id.etNumber));
        // Changes only the last digit, 45 to 46 or 9 to 0, so the length stays valid but the value
        // is wrong.
        int last = number.charAt(number.length() - 1) - '0';
        type(quiz, R.id.etNumber, number.substring(0, number.length() - 1) + (last + 1) % 10);
        tap(quiz, R.id.btnNext);
        assertEquals("Please Check your Answer... ", text(quiz, R.id.tvStatus));
        type(quiz, R.id.etNumber, number);
        tap(quiz, R.id.btnNext);
        assertEquals("Well done....", text(quiz, R.id.tvStatus));
        assertEquals("", text(quiz, R.id.etNumber));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Number in words to Numerals");
        assertEquals(number, records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
        // Destroying the activity must shut down its TextToSpeech, read through the quiz's tts
        // field.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(quiz.tts).isShutdown());
    }

    @Test
    public void expandedFormNamesTheFirstWrongPlace() {
        Activity quiz = Robolectric.buildActivity(ExpandedForm.class).setup().get();
        String number = text(quiz, R.id.tvNumber);
        int[] boxes = {R.id.etTenThousand, R.id.etthousand, R.id.etHundred, R.id.etTen, R.id.etOne};
        // For two or more digits, the first three boxes show only from the leading digit's place
        // onward; a 3-digit number hides ten-thousands and thousands.
        if (number.length() > 1) {
            for (int place = 0; place < 3; place++) {
                assertEquals(place >= 5 - number.length(), quiz.findViewById(boxes[place]).getVisibility() == View.VISIBLE);
            }
        }
        tap(quiz, R.id.btnNext);
        assertEquals("Answer this question first...", text(quiz, R.id.tvStatus));

        int value = Integer.parseInt(number);
        // Types each place's value; 4506 gives 0, 4000, 500, 0 and 6.
        for (int place = 0, scale = 10000; place < 5; place++, scale /= 10) {
            type(quiz, boxes[place], value / scale % 10 * scale);
        }
        // Tens made 10 too big, so the status must name that place; once it is set right, the Ones
        // box empties as the next question loads.
        type(quiz, R.id.etTen, value / 10 % 10 * 10 + 10);
        tap(quiz, R.id.btnNext);
        assertEquals("Check Tens", text(quiz, R.id.tvStatus));
        type(quiz, R.id.etTen, value / 10 % 10 * 10);
        tap(quiz, R.id.btnNext);
        assertEquals("", text(quiz, R.id.etOne));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Expanded Form");
        assertEquals(number, records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void expandedFormGoesOnWithoutASpeechEngine() {
        ActivityController<ExpandedForm> controller = Robolectric.buildActivity(ExpandedForm.class).setup();
        Activity quiz = controller.get();
        // Calling the init listener with ERROR simulates a missing speech engine; the quiz must
        // still check answers.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        // 10 is never a right ones value, since that is a single digit.
        type(quiz, R.id.etOne, 10);
        tap(quiz, R.id.btnNext);
        assertTrue(text(quiz, R.id.tvStatus).startsWith("Check"));
        controller.pause().stop();
    }

    @Test
    public void placeValueOfTheUnderlinedDigit() {
        ActivityController<PlaceValue> controller = Robolectric.buildActivity(PlaceValue.class).setup();
        PlaceValue quiz = controller.get();
        String digit = text(quiz, R.id.tvNum2);
        // The underlined digit is tvNum2 between tvNum1 and tvNum3; its place value is the digit
        // followed by one zero per digit after it, so 3 with "45" after it gives 300.
        String question = "Place Value of " + digit + " in " + text(quiz, R.id.tvNum1) + digit + text(quiz, R.id.tvNum3);
        int answer = Integer.parseInt(digit + "0".repeat(text(quiz, R.id.tvNum3).length()));

        // 1 serves as the wrong answer unless the answer is 1, when 2 is used.
        type(quiz, R.id.etPlaceValue, answer == 1 ? 2 : 1);
        tap(quiz, R.id.btnNext);
        assertEquals("Please check your Answer...", text(quiz, R.id.tvStatus));
        type(quiz, R.id.etPlaceValue, answer);
        tap(quiz, R.id.btnNext);
        assertEquals("Good Job...", text(quiz, R.id.tvStatus));
        assertEquals("", text(quiz, R.id.etPlaceValue));

        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Place Value");
        assertEquals(question, records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(quiz.tts).isShutdown());
    }

    private static int[] operands(Activity quiz) {
        return new int[] {Integer.parseInt(text(quiz, R.id.tvNum1)), Integer.parseInt(text(quiz, R.id.tvNum2))};
    }

    @Test
    public void tablesUpToThePickedNumber() {
        Activity quiz = Robolectric.buildActivity(tables.class).setup().get();
        // The start shows a picker for the largest operand, from 2 to 20; picking 12 and pressing
        // OK must close it.
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker max = picker.findViewById(R.id.npmaxnum);
        assertEquals(2, max.getMinValue());
        assertEquals(20, max.getMaxValue());
        max.setValue(12);
        picker.findViewById(R.id.btndialogok).performClick();
        assertTrue(!picker.isShowing());
        int[] ab = operands(quiz);
        assertTrue(ab[0] <= 12 && ab[1] <= 12);

        int product = ab[0] * ab[1];
        // Keeps the tens and moves the ones digit up by one, 56 to 57 and 59 to 50, so the value
        // is always wrong.
        type(quiz, R.id.etAnswer, product / 10 * 10 + (product + 1) % 10);
        tap(quiz, R.id.btnNext);
        assertEquals("Please Check your answer", text(quiz, R.id.tvStatus));
        type(quiz, R.id.etAnswer, product);
        tap(quiz, R.id.btnNext);

        // The report title carries the picked maximum.
        List<AttemptRecord> records = Screens.close(quiz, R.id.btnClose, "Multiplication Tables upto 12");
        assertEquals(ab[0] + " X " + ab[1], records.get(0).getQuestion());
        assertEquals(2, records.get(0).getAttempts());
    }

    @Test
    public void tablesWithoutAPickAskUpToTen() {
        Activity quiz = Robolectric.buildActivity(tables.class).setup().get();
        // Cancelling leaves the maximum at 10; idling the main looper runs the posted work so the
        // cancel is handled before the operands are read.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        int[] ab = operands(quiz);
        assertTrue(ab[0] <= 10 && ab[1] <= 10);
        Screens.close(quiz, R.id.btnClose, "Multiplication Tables upto 10");
    }
}
