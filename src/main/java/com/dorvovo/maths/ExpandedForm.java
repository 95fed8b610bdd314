/*
 * Drills writing a whole number of up to five digits as the sum of its place values, one field per
 * place from ten thousands to ones. generateNumber picks the number and opens an AttemptRecord
 * with its start time. onCreate hides the fields above the number's highest place and focuses the
 * first shown one. The next button reads the fields, reports and speaks the highest wrong place,
 * and on a full match saves the record and sets up the next number. Speech is stopped on pause and
 * stop and shut down on destroy, and the close button hands the records to StatusofSums.
 */
package com.dorvovo.maths;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class ExpandedForm extends AppCompatActivity {
    
    /**
     * Current number, 0 to 99999, read by the next button when splitting it into place values.
     */
    private int number;
    AttemptRecord currentRecord;
    private TextToSpeech tts;
    private ArrayList<AttemptRecord> records;
    private long startTime;
    private long endTime;
    /**
     * Wrong checks on the current number; the pass adds one more before it is stored, so a
     * first-try pass records 1.
     */
    private int wrong = 0;
    
    /**
     * Picks the next number and resets the per-question state: a new record naming it, the start
     * time and the wrong count. Callers must store the return value in the field, since the local
     * of the same name hides it.
     */
    private int generateNumber() {
        int number = new Random().nextInt(100000);
        currentRecord = new AttemptRecord();
        currentRecord.setQuestion(String.valueOf(number));
        startTime = System.currentTimeMillis();
        wrong = 0;
        return number;
    }
    
    /**
     * Shows the soft keyboard for whichever view has focus, so callers request focus first.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }
    
    /**
     * Hides the soft keyboard if it was shown implicitly; called before leaving the screen.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }
    
    /**
     * Skips speaking when start-up failed, since onInit sets tts to null then; QUEUE_FLUSH drops
     * any speech still waiting.
     */
    private void speak(String message) {
        if (tts != null) {
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
        }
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
        setContentView(R.layout.activity_expanded_form);
        // Asks the window to resize rather than pan when the soft keyboard opens.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);
        
        records = new ArrayList<>();
        
        ImageButton btnclose = findViewById(R.id.btnClose);
        EditText tenthousands = findViewById(R.id.etTenThousand);
        EditText thousands = findViewById(R.id.etthousand);
        EditText hundreds = findViewById(R.id.etHundred);
        EditText tens = findViewById(R.id.etTen);
        EditText ones = findViewById(R.id.etOne);
        TextView plus1 = findViewById(R.id.tvPlus1);
        TextView plus2 = findViewById(R.id.tvPlus2);
        TextView plus3 = findViewById(R.id.tvPlus3);
        ImageButton btnNext = findViewById(R.id.btnNext);
        TextView tvnumber = findViewById(R.id.tvNumber);
        number = generateNumber();
        // Focus starts on the ten-thousands field; shorter numbers hide the leading fields with
        // their plus signs and move focus to the first field left. For 705 (three digits) the
        // ten-thousands and thousands fields go, and hundreds gets focus. Five-digit and one-digit
        // numbers match no branch and keep every field shown.
        tenthousands.requestFocus();
        showKeyboard();
        if (Integer.toString(number).length() == 4) {
            tenthousands.setVisibility(View.GONE);
            plus1.setVisibility(View.GONE);
            thousands.requestFocus();
            showKeyboard();
        } else if (Integer.toString(number).length() == 3) {
            tenthousands.setVisibility(View.GONE);
            plus1.setVisibility(View.GONE);
            thousands.setVisibility(View.GONE);
            plus2.setVisibility(View.GONE);
            hundreds.requestFocus();
            showKeyboard();
        } else if (Integer.toString(number).length() == 2) {
            tenthousands.setVisibility(View.GONE);
            plus1.setVisibility(View.GONE);
            thousands.setVisibility(View.GONE);
            plus2.setVisibility(View.GONE);
            hundreds.setVisibility(View.GONE);
            plus3.setVisibility(View.GONE);
            tens.requestFocus();
            showKeyboard();
        }
        tvnumber.setText(String.valueOf(number));
        TextView viewstatus = findViewById(R.id.tvStatus);
        viewstatus.setText("");
        
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cuts off any speech still playing so the new feedback is heard at once.
                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                }
                TextView status = findViewById(R.id.tvStatus);
                // With every field empty the click only prompts; no wrong try is counted.
                if (tenthousands.length() == 0 && thousands.length() == 0 &&
                        hundreds.length() == 0 && tens.length() == 0 &&
                        ones.length() == 0) {
                    status.setText("Answer this question first...");
                    speak("Answer this question first...");
                    return;
                }
                // Splits the number into place values by division and remainder: 47305 gives
                // 40000, 7000, 300, 0 and 5, the values each field must hold.
                int iExpandednumber = number;
                int iten_thousands = (iExpandednumber / 10000) * 10000;
                iExpandednumber = iExpandednumber % 10000;
                int ithousands = (iExpandednumber / 1000) * 1000;
                iExpandednumber = iExpandednumber % 1000;
                int ihundreds = (iExpandednumber / 100) * 100;
                iExpandednumber = iExpandednumber % 100;
                int itens = (iExpandednumber / 10) * 10;
                int iones = iExpandednumber % 10;
                int answerdtenthousands;
                int answerdthousands;
                int answerdhundreds;
                int answerdtens;
                int answerdones;
                // An empty field counts as 0, so hidden fields and a zero place such as the tens
                // of 47305 may be left blank.
                try {
                    if (tenthousands.length() != 0) {
                        answerdtenthousands = Integer.parseInt(tenthousands.getText().toString());
                    } else {
                        answerdtenthousands = 0;
                    }
                    if (thousands.length() != 0) {
                        answerdthousands = Integer.parseInt(thousands.getText().toString());
                    } else {
                        answerdthousands = 0;
                    }
                    if (hundreds.length() != 0) {
                        answerdhundreds = Integer.parseInt(hundreds.getText().toString());
                    } else {
                        answerdhundreds = 0;
                    }
                    if (tens.length() != 0) {
                        answerdtens = Integer.parseInt(tens.getText().toString());
                    } else {
                        answerdtens = 0;
                    }
                    if (ones.length() != 0) {
                        answerdones = Integer.parseInt(ones.getText().toString());
                    } else {
                        answerdones = 0;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Not a valid Number", Toast.LENGTH_SHORT)
                         .show();
                    return;
                }
                
                // Places are checked from the highest down and only the first mismatch is reported
                // and counted, so one click adds at most one wrong try.
                if (answerdtenthousands != iten_thousands) {
                    status.setText("Check Tenthousands " + iten_thousands);
                    speak("Check Ten Thousands. It's " + iten_thousands);
                    wrong += 1;
                } else if (answerdthousands != ithousands) {
                    status.setText("Check Thousands");
                    speak("Check Thousands. It's " + ithousands);
                    wrong += 1;
                } else if (answerdhundreds != ihundreds) {
                    status.setText("Check Hundreds");
                    speak("Check Hundreds. It's " + ihundreds);
                    wrong += 1;
                } else if (answerdtens != itens) {
                    status.setText("Check Tens");
                    speak("Check Tens. It's " + itens);
                    wrong += 1;
                } else if (answerdones != iones) {
                    status.setText("Check Ones");
                    speak("Check Ones. It's " + iones);
                    wrong += 1;
                } else if (answerdtenthousands == iten_thousands && answerdthousands == ithousands
                        && answerdhundreds == ihundreds && answerdtens == itens &&
                        answerdones == iones) {
                    // On a full match the record gets the elapsed time and the tries, counting
                    // this pass, and is kept.
                    endTime = System.currentTimeMillis();
                    currentRecord.setDurationMillis(endTime - startTime);
                    wrong += 1;
                    currentRecord.setAttempts(wrong);
                    records.add(currentRecord);
                    
                    status.setText("Well done...");
                    speak("Well done...");
                    // Restores the fields hidden for the last number before hiding again for the
                    // new one; each hidden field went with its plus sign, so the plus sign's
                    // visibility tells whether the field is hidden.
                    if (plus1.getVisibility() == View.GONE) {
                        tenthousands.setVisibility(View.VISIBLE);
                        plus1.setVisibility(View.VISIBLE);
                    }
                    if (plus2.getVisibility() == View.GONE) {
                        thousands.setVisibility(View.VISIBLE);
                        plus2.setVisibility(View.VISIBLE);
                    }
                    if (plus3.getVisibility() == View.GONE) {
                        hundreds.setVisibility(View.VISIBLE);
                        plus3.setVisibility(View.VISIBLE);
                    }
                    // The next number goes through the same hiding and focus steps as in onCreate.
                    number = generateNumber();
                    tenthousands.requestFocus();
                    showKeyboard();
                    if (Integer.toString(number).length() == 4) {
                        tenthousands.setVisibility(View.GONE);
                        plus1.setVisibility(View.GONE);
                        thousands.requestFocus();
                        showKeyboard();
                    } else if (Integer.toString(number).length() == 3) {
                        tenthousands.setVisibility(View.GONE);
                        plus1.setVisibility(View.GONE);
                        thousands.setVisibility(View.GONE);
                        plus2.setVisibility(View.GONE);
                        hundreds.requestFocus();
                        showKeyboard();
                    } else if (Integer.toString(number).length() == 2) {
                        tenthousands.setVisibility(View.GONE);
                        plus1.setVisibility(View.GONE);
                        thousands.setVisibility(View.GONE);
                        plus2.setVisibility(View.GONE);
                        hundreds.setVisibility(View.GONE);
                        plus3.setVisibility(View.GONE);
                        tens.requestFocus();
                        showKeyboard();
                    }
                    // The status text is cleared right after the praise is set, so the praise is
                    // only heard; the fields are then emptied for the new number.
                    status.setText("");
                    tvnumber.setText(String.valueOf(number));
                    tenthousands.setText("");
                    thousands.setText("");
                    hundreds.setText("");
                    tens.setText("");
                    ones.setText("");
                } else {
                    status.setText("Check Your Answer...");
                    speak("Please Check your Answer...");
                    wrong += 1;
                }
            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before handing the records to StatusofSums and closing this
                // screen.
                hideKeyboard();
                Intent nextScreen = new Intent(
                        ExpandedForm.this, StatusofSums.class);
                // Sending data to another Activity
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelableArrayList(
                    "StatusList", records);
                dataBundle.putString("Title",
                    "Expanded Form");
                nextScreen.putExtras(dataBundle);
                startActivity(nextScreen);
                finish();
            
            }
        });
        // Created after the listeners are set. If start-up fails the field is set to null so speak
        // and the lifecycle methods skip it; otherwise British English is chosen.
        tts = new TextToSpeech(getApplicationContext(),
            new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.UK);
                    } else {
                        tts = null;
                    }
                }
            });
    }
    
    @Override
    protected void onPause() {
        // Stops any speech in progress when the screen is paused, and again on stop, so feedback
        // does not keep playing after the screen is left.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Releases the speech engine's service when the screen is closed.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }
}
