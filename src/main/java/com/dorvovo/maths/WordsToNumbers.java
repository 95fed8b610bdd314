/*
 * Runs a quiz that shows a random number in Indian-system words, spread over lakh, thousand,
 * hundred and ones labels, and asks the learner to type it in digits. onCreate sets up the first
 * question and the listeners. The next button checks the typed answer. On success it stores an
 * AttemptRecord in history and draws a new number; a wrong answer is counted and the words are
 * read aloud through TextToSpeech. The close button hands the history to StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class WordsToNumbers extends AppCompatActivity {
    private int currentNumber;
    String currentWords;
    private long startTime;
    /**
     * Counts wrong answers to the current question. The correct answer adds one more, so a
     * first-try success records 1.
     */
    private int attemptCount = 0;
    /**
     * Record for the question now on screen. It is replaced by a new object after each success, so
     * the entries already in history are not changed afterwards.
     */
    private AttemptRecord currentAttempt;
    private ArrayList<AttemptRecord> history;
    TextToSpeech tts;

    /**
     * The range is 0 to 9,999,999, so NumberWordsConverter never reaches its Crore branch and at most
     * seven digits are expected.
     */
    private int generateNumber() {
        return new Random().nextInt(10000000);
    }

    private String toWords(int number) {

        return new NumberWordsConverter(number).toWords();
    }

    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    private void speak(String s) {
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Back presses are ignored; the close button is the way this screen ends and passes on its
     * history.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_to_numbers);
        history = new ArrayList<>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageButton nextButton = findViewById(R.id.btnNext);
        ImageButton closeButton = findViewById(R.id.btnClose);
        TextView lakh = findViewById(R.id.tvLakhs);
        TextView thousand = findViewById(R.id.tvThousands);
        TextView hundred = findViewById(R.id.tvHundreds);
        TextView ones = findViewById(R.id.tvOnes);
        TextView status = findViewById(R.id.tvStatus);
        status.setText("");
        EditText answer = findViewById(R.id.etNumber);
        // All four labels are cleared first because a number may lack some groups, and no label is
        // written for a missing group.
        thousand.setText("");
        hundred.setText("");
        ones.setText("");
        lakh.setText("");
        currentNumber = generateNumber();

        currentWords = toWords(currentNumber);
        // For example, 1234567 becomes "Twelve Lakh, Thirty Four Thousand, Five Hundred, Sixty
        // Seven", which splits into four groups; the leading spaces of the later groups are kept.
        String[] groups = currentWords.split(",");

        // Each group is routed by the unit word it contains, and a group with none is the part
        // below one hundred. For 1200000 the words end with "Lakh,", so split drops the empty tail
        // and the other labels stay blank.
        for (String s : groups) {
            if (s.contains("Lakh")) {
                lakh.setText(s);
            } else if (s.contains("Thousand")) {
                thousand.setText(s);
            } else if (s.contains("Hundred")) {
                hundred.setText(s);
            } else {
                ones.setText(s);
            }
        }

        hideKeyboard();
        currentAttempt = new AttemptRecord();

        // Saved as digits, which is the text the results list shows for this question.
        currentAttempt.setQuestion(String.valueOf(currentNumber));
        startTime = System.currentTimeMillis();
        attemptCount = 0;

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(tts.isSpeaking()) {

                    tts.stop();

                }

                if (answer.length() == 0) {

                    status.setText("Please Answer this question...");
                    speak("Answer this question...");

                    return;
                }
                // The answer must have exactly as many characters as the number has digits. For
                // 4507, "450" or "04507" is cleared without being parsed and without counting as
                // an attempt.
                if (answer.getText().toString().length() != String.valueOf(currentNumber).length()) {

                    status.setText("Enter Valid Number");
                    answer.setText("");
                    return;
                }

                if (Integer.parseInt(answer.getText().toString()) == currentNumber) {

                    status.setText("Well done....");
                    long endTime = System.currentTimeMillis();
                    currentAttempt.setDurationMillis(endTime - startTime);
                    // Pre-increment adds the successful try, so two wrong answers followed by a
                    // right one store 3.
                    currentAttempt.setAttempts(++attemptCount);
                    history.add(currentAttempt);
                    speak("Good...");
                    currentNumber = generateNumber();
                    currentWords = toWords(currentNumber);
                    String[] groups = currentWords.split(",");

                    // Cleared again before the loop so that groups of the previous number do not
                    // stay on a label the new number leaves unset.
                    thousand.setText("");
                    hundred.setText("");
                    ones.setText("");
                    lakh.setText("");


                    for (String s : groups) {

                        if (s.contains("Lakh")) {

                            lakh.setText(s);

                        } else if (s.contains("Thousand")) {

                            thousand.setText(s);

                        } else if (s.contains("Hundred")) {

                            hundred.setText(s);

                        } else {

                            ones.setText(s);

                        }


                    }

                    answer.setText("");

                    currentAttempt = new AttemptRecord();

                    currentAttempt.setQuestion(String.valueOf(currentNumber));
                    startTime = System.currentTimeMillis();
                    attemptCount = 0;
                    hideKeyboard();

                } else {

                    status.setText("Please Check your Answer... ");
                    // Only a wrong answer of the right length raises the count.
                    attemptCount++;

                    // Reads the labels back as the spoken number; the thousand group already
                    // begins with a space left over from the split.
                    speak("Please Check your Answer... It's " + lakh.getText().toString() + thousand.getText().toString()
                            + " " + hundred.getText() + " " + ones.getText());
                    answer.setFocusable(true);


                }

            }
        });


        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the typed text reaches the number's digit count, showKeyboard toggles the
                // soft keyboard.
                if (editable.length() == String.valueOf(currentNumber).length()) {
                    showKeyboard();
                }

            }
        });
        // The listener runs once the engine has initialised and sets British English unless the
        // status reports ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }

            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
                Intent i = new Intent(WordsToNumbers.this, StatusofSums.class);
                Bundle b = new Bundle();
                // AttemptRecord being Parcelable lets the whole history ride in the Bundle under
                // "StatusList", with "Title" naming the exercise. finish removes this screen so
                // that leaving the results does not return here.
                b.putParcelableArrayList("StatusList", history);
                b.putString("Title", "Number in words to Numerals");
                i.putExtras(b);
                startActivity(i);
                finish();
            }
        });


    }

    @Override
    protected void onPause() {
        // Silences speech still playing when the screen loses the foreground.
        if(tts.isSpeaking()) {

            tts.stop();

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Same check again when the screen is no longer visible.
        if(tts.isSpeaking()) {

            tts.stop();

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's service when the screen is closed.
        tts.shutdown();
        super.onDestroy();
    }
}
