/*
 * Runs a place-value drill: one digit of a random number from 0 to 99999 is underlined, and the
 * learner types what that digit is worth. The number is split across three text views around the
 * chosen digit, the expected value is computed from the digit and its position, and the input box
 * is limited to that value's digit count. Next checks the typed value. A match saves the open
 * AttemptRecord and builds a new question with the same steps as onCreate; a mismatch speaks the
 * right value and counts an attempt. The close button passes the saved records to StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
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

public class PlaceValue extends AppCompatActivity {
    private ArrayList<AttemptRecord> records;
    private AttemptRecord currentRecord;
    private long startTime;
    private int attempts=0;

    /**
     * Integer.toString of this value has no leading zeros, so the digit count runs from 1 (for 0
     * to 9) to 5 (for 10000 to 99999).
     */
    private int generateNumber()
    {
        return new Random().nextInt(100000);
    }

    /**
     * Both helpers call toggleSoftInput, which switches the soft keyboard between shown and
     * hidden; they differ only in the flag they pass.
     */
    private void showKeyboard()
    {
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null)
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }
    private void hideKeyboard()
    {
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }
    /**
     * number is the question, position is the index of the underlined digit in numberText, and
     * answer is that digit's place value.
     */
    int number,position,answer;
    String numberText;
    TextToSpeech tts;
    private void speak(String txt){
        if(tts!=null){
            tts.speak(txt,TextToSpeech.QUEUE_FLUSH, null);
        }

    }
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_value);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        records = new ArrayList<AttemptRecord>();
        final TextView tvNum1 = findViewById(R.id.tvNum1);
        final TextView tvNum2 = findViewById(R.id.tvNum2);
        final TextView tvNum3 = findViewById(R.id.tvNum3);
        final TextView tvstatus = findViewById(R.id.tvStatus);
        final EditText etPlaceValue=findViewById(R.id.etPlaceValue);
        tvstatus.setText("");
        ImageButton btnNext = findViewById(R.id.btnNext);
        number= generateNumber();
        Random r = new Random();
        numberText = Integer.toString(number);
        // position runs from 0 to length minus 1, so the underlined digit always exists, while the
        // text before or after it may be empty.
        position = r.nextInt(numberText.length());
        tvNum1.setText(numberText.substring(0,position));
        tvNum2.setText(Html.fromHtml("<u>"+numberText.substring(position,position+1)+"</u>"));
        tvNum3.setText(numberText.substring(position+1));
        // digit times 10 to the power of the places after it
        answer= (int)(Integer.parseInt(numberText.substring(position,position+1)) * Math.pow(10,numberText.length()-position-1));
        // The box accepts no more digits than the answer has. For 47302 with position 1, the digit
        // 7 times 10 to the power 5-1-1 gives 7000, so at most 4 characters are allowed; a 0 digit
        // gives answer 0 and a limit of one character.
        etPlaceValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(answer).length())});
        currentRecord=new AttemptRecord();
        // The record's question names both the digit and the whole number, since the report lists
        // only this text.
        currentRecord.setQuestion(String.format("Place Value of %s in %s",numberText.substring(position,position+1),numberText));
        startTime = System.currentTimeMillis();
        attempts=0;
        hideKeyboard();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(tts!=null && tts.isSpeaking())
                 tts.stop();

                // An empty box is ignored: it is neither checked nor counted as an attempt.
                if(etPlaceValue.length()==0)return;
                int val = Integer.parseInt(etPlaceValue.getText().toString());
                if(val == answer)
                {
                    // Closes the record with the time since the question appeared and an attempt
                    // count that includes this try. A new question then replaces it using the same
                    // steps as onCreate, so the two copies must change together.
                    tvstatus.setText("Good Job...");
                    long endTime = System.currentTimeMillis();
                    currentRecord.setDurationMillis(endTime - startTime);
                    attempts++;
                    currentRecord.setAttempts(attempts);
                    records.add(currentRecord);
                    speak("Good Job...");
                    number= generateNumber();
                    Random r = new Random();
                    numberText = Integer.toString(number);
                    position = r.nextInt(numberText.length());
                    tvNum1.setText(numberText.substring(0,position));
                    tvNum2.setText(Html.fromHtml("<u>"+numberText.substring(position,position+1)+"</u>"));
                    tvNum3.setText(numberText.substring(position+1));
                    etPlaceValue.setText("");
                    answer= (int)(Integer.parseInt(numberText.substring(position,position+1)) * Math.pow(10,numberText.length()-position-1));
                    etPlaceValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(answer).length())});
                    currentRecord=new AttemptRecord();
                    currentRecord.setQuestion(String.format("Place Value of %s in %s",numberText.substring(position,position+1),numberText));
                    startTime = System.currentTimeMillis();
                    attempts=0;
                    hideKeyboard();


                }
                else
                {
                    // A wrong value reads the correct one aloud and counts an attempt; the
                    // question and its timer stay unchanged.
                    tvstatus.setText("Please check your Answer...");
                    speak("Please Check your Answer. It's "+answer);
                    attempts++;
                    etPlaceValue.requestFocus();


                }

            }
        });

        etPlaceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles the keyboard once the typed text is as long as the answer, which the
                // length filter makes the most the box can hold.
                if(s.length()==String.valueOf(answer).length())
                    showKeyboard();
            }
        });

        // Passes the records under "StatusList", with the report title, to the report screen and
        // ends this one.
        ImageButton btnClose =findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
                Intent reportIntent = new Intent(PlaceValue.this,StatusofSums.class);
                Bundle br = new Bundle();
                br.putParcelableArrayList("StatusList",records);
                br.putString("Title","Place Value");
                reportIntent.putExtras(br);
                startActivity(reportIntent);
                finish();

            }
        });

        // If the engine fails to start, tts becomes null and speak and the lifecycle methods skip
        // it.
        tts= new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status !=TextToSpeech.ERROR){
                    tts.setLanguage(Locale.UK);
                }
                else
                {
                    tts=null;
                }
            }

        });


    }

    /**
     * Stops any speech when the screen is paused; onStop does the same when it is no longer
     * visible.
     */
    @Override
    protected void onPause() {
        if(tts!=null && tts.isSpeaking())
            tts.stop();
        super.onPause();

    }

    @Override
    protected void onStop() {
        if(tts!=null && tts.isSpeaking())
            tts.stop();
        super.onStop();
    }

    /**
     * tts may be null here after a failed init, so the check is needed before shutdown.
     */
    @Override
    protected void onDestroy() {
        // Releases the speech engine's service when the screen is closed.
        if(tts!=null)
            tts.shutdown();
        super.onDestroy();
    }
}
