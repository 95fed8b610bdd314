/*
 * Runs a clock-setting drill: a random time to the five minutes is shown, the learner drags the
 * hands on the clock view, and the next button checks them. onCreate wires a toggle that picks
 * which hand is moved, then newQuestion picks the time and opens a fresh AttemptRecord. checkHands
 * grades the hands, and a pass records the attempt through showSuccessToast before the next
 * question is drawn. Wrong tries and the pass both raise the attempt count, and the close button
 * passes the finished records to StatusofSums.
 */
package com.dorvovo.maths;

import androidx.core.content.res.ResourcesCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class DrawClock extends AppCompatActivity {
    
    private MyAnalogClockDraw myAnalogClockDraw;
    private ToggleButton tbHand;
    /**
     * Target hour from 0 to 11, where 0 is shown as 12; Mins is the target minute, a multiple of 5
     * from 0 to 55.
     */
    private int Hour = 0;
    private int Mins = 0;
    private ArrayList<AttemptRecord> records;
    private AttemptRecord currentRecord;
    /**
     * Time the current question was shown; saveAttempt subtracts it to get the duration.
     */
    private long startTime;
    /**
     * Tries on the current question, raised by each warning and by the pass, so a first-try pass
     * records 1.
     */
    private int attempts = 0;
    
    /**
     * Passes only when both hands lie near their targets, checking the hour hand first; a failing
     * hand is selected for dragging and the toggle is set to match it.
     */
    private boolean checkHands() {
        // The view's angle plus 90 is brought into 0 to 360 so it can be set against targets
        // measured clockwise from 12, at 30 degrees an hour and 6 degrees a minute.
        double hourHand = myAnalogClockDraw.getHourAngle() + 90.0;
        double minuteHand = myAnalogClockDraw.getMinuteAngle() + 90.0;
        if (hourHand >= 360) {
            hourHand = hourHand - 360;
        }
        if (minuteHand >= 360) {
            minuteHand = minuteHand - 360;
        }
        // Each hand is taken the nearer way round to its target, so 358 counts as -2 against 0
        // minutes and 2 as 362 against 11:55.
        hourHand -= Math.round((hourHand - (Hour + ((float) Mins / 60)) * 30) / 360) * 360;
        minuteHand -= Math.round((minuteHand - Mins * 6) / 360) * 360;
        // The hour target moves with the minutes: for 3:30 it is 3.5 * 30 = 105, so 100 to 112
        // passes; the minute hand must be within 5 degrees, so 175 to 185 for 30 minutes.
        if (hourHand >= (Hour + ((float) Mins / 60)) * 30 - 5 && hourHand <=
                (Hour + ((float) Mins / 60)) * 30 + 7) {
            if (minuteHand >= Mins * 6 -
                    5 && minuteHand <= Mins * 6 + 5) {
                showSuccessToast();
                return true;
            } else {
                showWarning("Check Minute Hand");
                myAnalogClockDraw.setCurrentHand(1);
                tbHand.setChecked(true);
                return false;
            }
        } else {
            showWarning("Check Hour Hand");
            myAnalogClockDraw.setCurrentHand(0);
            tbHand.setChecked(false);
            return false;
        }
        
    }
    
    /**
     * Stamps the elapsed time and final try count on the current record and keeps it; the pass is
     * counted here, so it must run once per solved question.
     */
    private void saveAttempt() {
        long endTime = System.currentTimeMillis();
        currentRecord.setDurationMillis(endTime - startTime);
        attempts++;
        currentRecord.setAttempts(attempts);
        records.add(currentRecord);
    }
    
    /**
     * Starts a question: resets the hands and sets the toggle back to the hour hand, picks the
     * time, shows it as two-digit hours and minutes, and opens a new record whose clock starts
     * now.
     */
    private void newQuestion() {
        myAnalogClockDraw.resetHands();
        tbHand.setChecked(false);
        Random rand = new Random();
        Hour = rand.nextInt(12);
        Mins = rand.nextInt(12) * 5;
        TextView tvsettime = findViewById(R.id.tvsettime);
        tvsettime.setText(String.format(
            Locale.getDefault(), "%02d:%02d", Hour == 0 ? 12 : Hour, Mins));
        attempts = 0;
        currentRecord = new AttemptRecord();
        currentRecord.setQuestion(
            (Hour == 0 ? "12" : String.valueOf(Hour)) + ":" + Mins
        );
        startTime = System.currentTimeMillis();
    }
    
    /**
     * Shows the applause toast as inflated and then records the pass, so every call also saves an
     * attempt.
     */
    private void showSuccessToast() {
        View layout = getLayoutInflater().inflate(
            R.layout.layout_applause_toast, findViewById(
                R.id.toastcontainer));
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.START | Gravity.BOTTOM, 0, 0);
        toast.show();
        saveAttempt();
    }
    
    /**
     * Reuses the applause layout with the warning image and the given text, and counts one wrong
     * try.
     */
    private void showWarning(String message) {
        View layout = getLayoutInflater().inflate(
            R.layout.layout_applause_toast, findViewById(
                R.id.toastcontainer));
        ImageView iv = layout.findViewById(R.id.imagetoast);
        iv.setImageDrawable(ResourcesCompat.getDrawable(
            getResources(), R.drawable.warn, getTheme()));
        TextView tv = layout.findViewById(R.id.tvwarnmessage);
        tv.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.show();
        attempts++;
    }
    
    /**
     * Back does nothing, so the back key does not leave the screen; the close button does, handing
     * on the records.
     */
    @Override
    public void onBackPressed() {
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_clock);
        myAnalogClockDraw =
                findViewById(R.id.drawanalogclocktime);
        myAnalogClockDraw.setCurrentHand(0);
        records = new ArrayList<>();
        tbHand = findViewById(R.id.tbhand);
        // Checked before the listener exists, so no callback runs; newQuestion below unchecks it,
        // which fires the listener and selects the hour hand.
        tbHand.setChecked(true);
        tbHand.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView,
                    boolean isChecked) {
                myAnalogClockDraw.setCurrentHand(isChecked ? 1 : 0);
            }
        });
        newQuestion();
        ImageButton btnNext = findViewById(R.id.btndrawtimenext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new question is drawn only after a pass; on a miss the same time stays.
                if (checkHands()) {
                    newQuestion();
                }
            }
        });
        ImageButton btnclose = findViewById(R.id.btndrawtimeclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the records to StatusofSums under "StatusList" with this drill's title,
                // then ends this screen.
                Intent nextScreen = new Intent(
                        DrawClock.this, StatusofSums.class);
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelableArrayList(
                    "StatusList", records);
                dataBundle.putString("Title",
                    "Draw Clock Hands");
                nextScreen.putExtras(dataBundle);
                startActivity(nextScreen);
                finish();
            }
        });
    }
}
