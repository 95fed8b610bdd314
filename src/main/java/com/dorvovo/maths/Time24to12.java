/*
 * Shows a 24-hour time and asks for the 12-hour hour, minute and AM or PM. newQuestion clears the
 * fields and the radio selection, draws targetHour from 0 to 23 and targetMinute, and starts a new
 * AttemptRecord. The radio listener stores the choice in targetPeriod, and Next compares all three
 * with isAnswerCorrect, saving the record and moving on when they match. Close sends the records
 * to StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Time24to12 extends AppCompatActivity {

    private EditText hourInput, minuteInput;
    private RadioGroup periodGroup;
    /**
     * targetPeriod holds the user's pick (0 for AM, 1 for PM, -1 for none), not a drawn value.
     */
    private int targetHour, targetMinute, targetPeriod;
    private AttemptRecord currentRecord;
    private long startTime;
    private int attempts = 0;
    private ArrayList<AttemptRecord> records;

    @Override
    public void onBackPressed() {
    }

    private boolean isAnswerCorrect() {
        int hour12 = 0;
        if (hourInput.getText().toString().length() > 0) {
            hour12 = Integer.parseInt(hourInput.getText().toString());
        }
        int min12 = 0;
        if (minuteInput.getText().toString().length() > 0) {
            min12 = Integer.parseInt(minuteInput.getText().toString());
        }

        // Hours 0 and 12 both map to 12, and the others to the hour mod 12: 00 is 12 AM, 12 is 12
        // PM, 17 is 5 PM. With no radio picked, targetPeriod is -1 and never equals
        // expectedPeriod, so the answer fails.
        int expectedHour12 = (targetHour % 12 == 0) ? 12 : targetHour % 12;
        int expectedPeriod = targetHour >= 12 ? 1 : 0;

        return hour12 == expectedHour12 && min12 == targetMinute && targetPeriod == expectedPeriod;
    }

    private void newQuestion() {
        hourInput.setText("");
        minuteInput.setText("");
        hourInput.requestFocus();
        // clearCheck notifies the listener with -1, which matches neither id, so targetPeriod is
        // reset directly.
        periodGroup.clearCheck();
        // No AM/PM selected yet
        targetPeriod = -1;

        Random random = new Random();
        // nextInt(24) gives 0 to 23, so both halves of the day and both cases that map to 12 can
        // appear.
        targetHour = random.nextInt(24);
        targetMinute = random.nextInt(12) * 5;

        TextView timeText = findViewById(R.id.tv24to12time);
        // Two-digit format, such as "07:05"; the record keeps this same text as its question.
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", targetHour, targetMinute));
        currentRecord = new AttemptRecord();
        currentRecord.setQuestion(timeText.getText().toString());
        startTime = System.currentTimeMillis();
        attempts = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time24to12);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hourInput = findViewById(R.id.et24to12hour);
        minuteInput = findViewById(R.id.et24to12min);
        periodGroup = findViewById(R.id.rgtimetype);
        // The hour field is limited to 1 to 12, which matches isAnswerCorrect, where the expected
        // hour is never 0.
        hourInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 12)});
        minuteInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        records = new ArrayList<>();
        // A correct tap counts itself as an attempt, so one wrong try then the right one saves 2;
        // newQuestion then resets the count.
        findViewById(R.id.btn24to12next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnswerCorrect()) {
                    long endTime = System.currentTimeMillis();
                    currentRecord.setDurationMillis(endTime - startTime);
                    attempts++;
                    currentRecord.setAttempts(attempts);
                    records.add(currentRecord);
                    Toast.makeText(getApplicationContext(), "Well Done...", Toast.LENGTH_SHORT).show();
                    newQuestion();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                    attempts++;
                }
            }
        });

        // Only the AM and PM ids change targetPeriod; a cleared group leaves the -1 that
        // newQuestion set.
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbAM) {
                    targetPeriod = 0;
                } else if (checkedId == R.id.rbPM) {
                    targetPeriod = 1;
                }
            }
        });

        newQuestion();

        findViewById(R.id.btn24to12close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Time24to12.this, StatusofSums.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("StatusList", records);
                bundle.putString("Title","Time 24 to 12 Hour");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

}
