/*
 * Runs a clock-reading quiz: each question sets MyAnalogClock to a random hour and five-minute
 * mark, puts the right time on one of four buttons and random times on the other three, then waits
 * for a tap. newQuestion sets answerIndex, answered, attempts, currentRecord and startTime. The
 * shared tap listener reads answerIndex, and a correct tap goes through showCorrectFeedback to
 * saveResult, which adds the record to records. Next calls newQuestion only once answered is true,
 * and Close hands records to StatusofSums and finishes this screen.
 */
package com.dorvovo.maths;

import androidx.core.content.res.ResourcesCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Time extends AppCompatActivity {

    /**
     * Position 0 to 3 of the button that holds the right time; newQuestion reads the old value to
     * clear its highlight and then draws a new one.
     */
    private int answerIndex;
    private MyAnalogClock analogClock;
    private Button firstButton, secondButton, thirdButton, fourthButton;
    /**
     * Set to true by a correct tap and back to false by newQuestion; the Next button checks it
     * before moving on.
     */
    private boolean answered = false;
    /**
     * Wrong taps on the current question; saveResult adds one more for the correct tap.
     */
    private int attempts = 0;
    private AttemptRecord currentRecord;
    private long startTime;

    /**
     * Saved questions in answer order, sent to StatusofSums under "StatusList";
     * putParcelableArrayList accepts it, so AttemptRecord is Parcelable.
     */
    private ArrayList<AttemptRecord> records;

    /**
     * Back does nothing here, so the Close button, which passes on records, is the way out of the
     * quiz.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called on a correct tap, and saves each question once. The count includes the correct tap,
     * so two wrong taps and then the right one record 3 attempts. Duration runs from the end of
     * newQuestion to this call.
     */
    private void saveResult(){
        // Tapping the right button again before Next saves nothing more.
        if (records.contains(currentRecord)) {
            return;
        }
        long endTime = System.currentTimeMillis();
        currentRecord.setDurationMillis(endTime - startTime);
        currentRecord.setAttempts(++attempts);
        records.add(currentRecord);
    }

    /**
     * The background reset below has to run before answerIndex is redrawn, since it uses the old
     * value; on the first call answerIndex is still 0, so the first button is given the plain
     * background.
     */
    private void newQuestion() {
        // Reset the background of the previously correct button
        if (answerIndex == 0) {
            firstButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_homebutton, getTheme()));
        } else if (answerIndex == 1) {
            secondButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_homebutton, getTheme()));
        } else if (answerIndex == 2) {
            thirdButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_homebutton, getTheme()));
        } else if (answerIndex == 3) {
            fourthButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_homebutton, getTheme()));
        }

        // Hour is 0 to 11 and minute is 0 to 55 in steps of 5, so a draw of 11 for the minute
        // gives 55.
        Random random = new Random();
        int hour = random.nextInt(12);
        int minute = random.nextInt(12) * 5;
        analogClock.setTime(hour, minute);

        answerIndex = random.nextInt(4);
        // The clock's hour 0 is labelled 12, so hour 0, minute 5 reads "12:05"; wrong labels draw
        // hours 1 to 12 directly and so never show 00.
        if (answerIndex == 0) {
            firstButton.setText(String.format(Locale.getDefault(), "%02d:%02d", (hour == 0) ? 12 : hour, minute));
            secondButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            thirdButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            fourthButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));

        } else if (answerIndex == 1) {
            secondButton.setText(String.format(Locale.getDefault(), "%02d:%02d", (hour == 0) ? 12 : hour, minute));
            firstButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            thirdButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            fourthButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
        } else if (answerIndex == 2) {
            thirdButton.setText(String.format(Locale.getDefault(), "%02d:%02d", (hour == 0) ? 12 : hour, minute));
            secondButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            firstButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            fourthButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
        } else if (answerIndex == 3) {
            fourthButton.setText(String.format(Locale.getDefault(), "%02d:%02d", (hour == 0) ? 12 : hour, minute));
            secondButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            thirdButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            firstButton.setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));

        }
        // A wrong label that came out the same as the answer's is drawn again, so only one button
        // reads the clock.
        Button[] buttons = {firstButton, secondButton, thirdButton, fourthButton};
        // The check compares formatted text, so a wrong label of hour 12 matches an answer of hour
        // 0 with the same minute and is redrawn, as often as needed.
        for (int b = 0; b < buttons.length; b++) {
            while (b != answerIndex && buttons[b].getText().toString().equals(buttons[answerIndex].getText().toString())) {
                buttons[b].setText(String.format(Locale.getDefault(), "%02d:%02d", random.nextInt(12) + 1, random.nextInt(12) * 5));
            }
        }
        // startTime is taken after the labels are set, so the duration saved later is counted from
        // when the question is ready.
        answered = false;
        attempts = 0;
        currentRecord = new AttemptRecord();
        // The question is stored with the raw hour and no padding: hour 0, minute 5 is saved as
        // "0:5", while its button reads "12:05".
        currentRecord.setQuestion(hour + ":" + minute);
        startTime = System.currentTimeMillis();
    }

    /**
     * Saves the record first, then shows the applause layout unchanged at the top end of the
     * screen.
     */
    private void showCorrectFeedback() {
        saveResult();
        View layout = getLayoutInflater().inflate(R.layout.layout_applause_toast, findViewById(R.id.toastcontainer));
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.END | Gravity.TOP, 0, 0);
        toast.show();
    }

    /**
     * Uses the same toast layout as showCorrectFeedback, but swaps its image for the warn drawable
     * and shows it at the bottom centre. Counting the attempt here is what lets saveResult report
     * wrong taps plus one.
     */
    private void showWrongFeedback() {
        View layout = getLayoutInflater().inflate(R.layout.layout_applause_toast, findViewById(R.id.toastcontainer));
        ImageView imageView = layout.findViewById(R.id.imagetoast);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.warn, getTheme()));
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.show();
        attempts++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        analogClock = findViewById(R.id.analogclocktime);
        firstButton = findViewById(R.id.btntime1);
        secondButton = findViewById(R.id.btntime2);
        thirdButton = findViewById(R.id.btntime3);
        fourthButton = findViewById(R.id.btntime4);
        ImageButton nextButton = findViewById(R.id.btntimenext);
        ImageButton closeButton = findViewById(R.id.btntimeclose);
        // Created once per activity, so it collects every question until Close; it must exist
        // before any tap reaches saveResult.
        records = new ArrayList<>();

        // Fills the clock and buttons before any listener is attached.
        newQuestion();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next stays blocked until a correct tap sets answered, and that tap has already
                // gone through saveResult, so each question moved past is in records.
                if (!answered) {
                    Toast.makeText(getApplicationContext(), "Answer this Question first", Toast.LENGTH_SHORT).show();
                } else {
                    newQuestion();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Time.this, StatusofSums.class);
                Bundle bundle = new Bundle();
                // A question still unanswered when Close is tapped was never saved, so it is not
                // in this list.
                bundle.putParcelableArrayList("StatusList", records);
                bundle.putString("Title","Time");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        // One listener serves all four buttons: the view id picks the position, and a tap is right
        // only when that position equals answerIndex. A correct tap highlights the button, sets
        // answered and returns; a wrong one breaks out to showWrongFeedback. Taps after the right
        // answer still come through here, so tapping the right button again reaches saveResult,
        // which returns early.
        View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btntime1:
                        if (answerIndex == 0) {
                            firstButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_time_selectedbutton, getTheme()));
                            answered = true;
                            showCorrectFeedback();
                            return;
                        }
                        break;
                    case R.id.btntime2:
                        if (answerIndex == 1) {
                            answered = true;
                            secondButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_time_selectedbutton, getTheme()));
                            showCorrectFeedback();
                            return;
                        }
                        break;
                    case R.id.btntime3:
                        if (answerIndex == 2) {
                            answered = true;
                            thirdButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_time_selectedbutton, getTheme()));
                            showCorrectFeedback();
                            return;
                        }
                        break;
                    case R.id.btntime4:
                        if (answerIndex == 3) {
                            fourthButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_time_selectedbutton, getTheme()));
                            answered = true;
                            showCorrectFeedback();
                            return;
                        }
                        break;
                    // Any other id returns with no feedback and no count.
                    default:
                        return;
                }
                showWrongFeedback();
            }
        };

        firstButton.setOnClickListener(answerClickListener);
        secondButton.setOnClickListener(answerClickListener);
        thirdButton.setOnClickListener(answerClickListener);
        fourthButton.setOnClickListener(answerClickListener);
    }
}
