/*
 * Shows a 12-hour time with AM or PM and asks for it to be typed as a 24-hour hour and minute.
 * newQuestion clears the inputs, draws targetHour, targetMinute and targetPeriod, and starts a new
 * AttemptRecord. The Next button checks the typed values with isAnswerCorrect; on success it saves
 * the record and moves on, otherwise it counts a wrong attempt. Close sends the saved records to
 * StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Time12to24 extends AppCompatActivity {

    private EditText hourInput, minuteInput;
    private int targetHour, targetMinute, targetPeriod;
    private AttemptRecord currentRecord;
    private long startTime;
    private int attempts = 0;
    private ArrayList<AttemptRecord> records;

    @Override
    public void onBackPressed() {
    }

    /**
     * An empty field is read as 0, so leaving both fields blank matches "00:00 AM".
     */
    private boolean isAnswerCorrect() {
        int hour24 = 0;
        if (hourInput.getText().toString().length() > 0) {
            hour24 = Integer.parseInt(hourInput.getText().toString());
        }
        int min24 = 0;
        if (minuteInput.getText().toString().length() > 0) {
            min24 = Integer.parseInt(minuteInput.getText().toString());
        }

        // PM hours are expected 12 hours later
        if (targetPeriod == 0) {
            // AM keeps the shown hour, so "00:05 AM" expects 0 and 5; "03:40 PM" expects 15 and
            // 40, and "00:20 PM" expects 12 and 20.
            return hour24 == targetHour && min24 == targetMinute;
        } else {
            return hour24 == targetHour + 12 && min24 == targetMinute;
        }
    }

    private void newQuestion() {
        hourInput.setText("");
        minuteInput.setText("");
        hourInput.requestFocus();

        Random random = new Random();
        // Hours 0 to 11 plus 12 for PM give expected hours 0 to 23, the range the hour field's
        // filter is given.
        targetHour = random.nextInt(12);
        targetMinute = random.nextInt(12) * 5;
        targetPeriod = random.nextInt(2);

        TextView timeText = findViewById(R.id.tv12to24time);
        if(targetPeriod == 0) {
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d %s", targetHour, targetMinute, "AM"));
        } else if (targetPeriod == 1) {
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d %s", targetHour, targetMinute, "PM"));
        }
        currentRecord = new AttemptRecord();
        // The record keeps the displayed text, such as "07:15 PM", as its question.
        currentRecord.setQuestion(timeText.getText().toString());
        startTime = System.currentTimeMillis();
        attempts = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time12to24);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hourInput = findViewById(R.id.et24hour);
        minuteInput = findViewById(R.id.et24min);
        hourInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 23)});
        minuteInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        records = new ArrayList<>();
        // A correct tap counts itself as an attempt, so one wrong try followed by the right one
        // saves 2, and newQuestion then resets the count to 0.
        findViewById(R.id.btn12to24next).setOnClickListener(new View.OnClickListener() {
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

        // Runs after the inputs are found, because newQuestion clears and focuses them.
        newQuestion();

        findViewById(R.id.btn12to24close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Time12to24.this, StatusofSums.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("StatusList", records);
                bundle.putString("Title","Time 12 to 24 Hour");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

}
