/*
 * Runs a column-multiplication drill in which a random number from 0 to 999 is multiplied by a
 * digit from 0 to 9 and the product is entered one digit at a time. newQuestion draws the numbers,
 * splits the multiplicand into digits, clears the six input fields and starts a new AttemptRecord.
 * One DigitWatcher per field checks each entry as it is typed. Each watcher stores carries in
 * shared fields that the next column's check reads, and moves focus from right to left. When the
 * last digit is right, recordAttempt adds the record to history; the next button moves on only
 * after that, and the close button passes the history to StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class multiplication extends AppCompatActivity {

    private long startTime;
    /**
     * Counts wrong product digits for the current question. Wrong carry entries and text that
     * cannot be parsed do not add to it.
     */
    private int attemptCount = 0;
    private AttemptRecord currentAttempt;

    /**
     * Back presses are ignored, so the close button is the way out and the history reaches the
     * results screen.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Checks the field it was built with, chosen by view id, after every change. The whole field
     * text is parsed and compared with the digit that column expects.
     */
    private class DigitWatcher implements TextWatcher{

        View view;
        public DigitWatcher(View view){

            this.view = view;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // newQuestion clears every field with setText(""), which fires this watcher. Returning
            // on empty text stops those clears from being parsed and reported as invalid.
            if (editable.length()==0){

                return;
            }
            try {
                switch (view.getId()) {

                    // Worked case 347 × 6: 7×6=42, so this field expects 2, carryTens becomes 4
                    // and the tens carry expects 4. Tens gives 4×6+4=28, so 8 is expected and
                    // carryHundreds is 2. Hundreds gives 3×6+2=20, so 0 is expected and
                    // carryThousands is 2. Thousands then expects 2, giving 2082.
                    case R.id.etPones:

                        int onep = onesDigit * multiplier;
                        // A two-digit product needs a carry, so only its last digit is asked for
                        // here and focus goes to the carry field. A one-digit product skips the
                        // carry and goes straight to the tens product.
                        if (onep > 9){
                            if (onep%10 == Integer.parseInt(editable.toString())){

                                findViewById(R.id.etcarrryTens).requestFocus();
                                // Set only once the ones digit is right; otherwise it keeps the 0
                                // from newQuestion, which the tens check adds.
                                carryTens = onep/10;


                            }else{
                                Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                                // After a wrong digit the field text is selected, so the next
                                // keystroke replaces it and is checked again.
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPones)).selectAll();
                            }


                        } else {

                            if (onep == (Integer.parseInt(editable.toString())) ){

                                findViewById(R.id.etPtens).requestFocus();
                                // Blue marks a finished column and dark green marks the column now
                                // being worked.
                                onesView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                                tensView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));

                            }else{

                                Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPones)).selectAll();

                            }

                        }

                        break;

                    case R.id.etcarrryTens:

                        int cTens = Integer.parseInt(editable.toString());

                        // A wrong carry only selects the field; it shows no message and is not
                        // counted as an attempt.
                        if (cTens == carryTens){

                            findViewById(R.id.etPtens).requestFocus();

                            onesView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                            tensView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));

                        }else{

                            ((EditText) findViewById(R.id.etcarrryTens)).selectAll();


                        }

                        break;

                    case R.id.etPtens:

                        // Adds the carry out of the ones column, which is 0 when the ones product
                        // had one digit.
                        int tp = tensDigit * multiplier + carryTens;

                        if (tp > 9){

                            if (tp%10==Integer.parseInt(editable.toString())) {
                                findViewById(R.id.etcarryHundreds).requestFocus();
                                // Kept for the hundreds check, which adds it to that column's
                                // product.
                                carryHundreds=tp/10;
                            }else{

                                Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPtens)).selectAll();

                            }

                        }else{

                            if (tp==Integer.parseInt(editable.toString())) {

                                findViewById(R.id.etPhundreds).requestFocus();
                                tensView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                                hundredsView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));


                            } else{

                                Toast.makeText(getApplicationContext(),"Check Your Answer",Toast.LENGTH_SHORT).show();
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPtens)).selectAll();

                            }

                        }

                        break;

                    case R.id.etcarryHundreds:

                        int cHundreds = Integer.parseInt(editable.toString());

                        if (cHundreds == carryHundreds){

                            findViewById(R.id.etPhundreds).requestFocus();
                            tensView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                            hundredsView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));

                        }else{


                            ((EditText) findViewById(R.id.etcarryHundreds)).selectAll();

                        }

                        break;

                    case R.id.etPhundreds:

                        // Adds the carry out of the tens column, as in 3×6+2=20 for 347 × 6.
                        int hp = (hundredsDigit * multiplier)+ carryHundreds;

                        // A two-digit hundreds product sends its carry to the thousands field;
                        // otherwise the answer ends here and this digit completes it.
                        if(hp>9){

                            if (hp%10==Integer.parseInt(editable.toString())) {
                                findViewById(R.id.etPthousands).requestFocus();
                                carryThousands = hp/10;
                            }else{

                                Toast.makeText(getApplicationContext(),"Check Your Answer",Toast.LENGTH_SHORT).show();
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPhundreds)).selectAll();

                            }


                        } else{

                            if (hp==Integer.parseInt(editable.toString())){
                                Toast.makeText(getApplicationContext(),"Well done",Toast.LENGTH_SHORT).show();
                                // recordAttempt must run before answered is set, because it
                                // returns without saving when answered is already true.
                                recordAttempt();
                                answered = true;
                                hundredsView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                                showKeyboard();
                            } else{
                                Toast.makeText(getApplicationContext(),"Check Your Answer",Toast.LENGTH_SHORT).show();
                                attemptCount++;
                               ((EditText) findViewById(R.id.etPhundreds)).selectAll();
                            }
                        }
                        break;

                    case R.id.etPthousands:

                        // The thousands digit is just the carry out of the hundreds column, for
                        // example 2 for 347 × 6.
                        int thp = Integer.parseInt(editable.toString());

                        if(thp==carryThousands){

                            Toast.makeText(getApplicationContext(),"Well Done",Toast.LENGTH_SHORT).show();
                            recordAttempt();
                            answered = true;
                            hundredsView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
                            showKeyboard();

                        } else{
                            Toast.makeText(getApplicationContext(),"Check Your Answer",Toast.LENGTH_SHORT).show();
                            attemptCount++;
                           ((EditText) findViewById(R.id.etPthousands)).selectAll();
                        }

                        break;

                }


            }catch (NumberFormatException n){
                // Text that does not parse as an int gets this message and adds no attempt.
                Toast.makeText(getApplicationContext(),"Enter a valid Number",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Set by newQuestion and read by every DigitWatcher check.
     */
    int number,multiplier;

    int onesDigit,tensDigit,hundredsDigit;
    /**
     * Each carry is written when its column's digit is answered right and read by the next
     * column's check; newQuestion resets all three to 0.
     */
    int carryTens,carryHundreds,carryThousands;

    TextView onesView,tensView,hundredsView,multiplierView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplication);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        multiplierView = findViewById(R.id.tvMul);
        onesView = findViewById(R.id.tvones);
        tensView = findViewById(R.id.tvtens);
        hundredsView = findViewById(R.id.tvhundreds);
        history = new ArrayList<>();

        // Must come after the four text views are found, since newQuestion writes the digits and
        // colours into them.
        newQuestion();


        ImageButton nextButton= findViewById(R.id.btnNext);
        ImageButton closeButton = findViewById(R.id.btnClose);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // answered is set only by a correct final digit, so a question cannot be skipped
                // with this button.
                if(answered){

                    newQuestion();

                }else{

                    Toast.makeText(getApplicationContext(),"Answer this question first",Toast.LENGTH_SHORT).show();

                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
                Intent i = new Intent(multiplication.this,StatusofSums.class);
                Bundle b = new Bundle();
                // AttemptRecord being Parcelable lets the history travel in the Bundle; finish
                // removes this screen so it is not returned to.
                b.putParcelableArrayList("StatusList",history);
                b.putString("Title","Multiplication 3 digit by 1 digit");
                i.putExtras(b);
                startActivity(i);
                finish();
            }
        });



        EditText p1stOnes = findViewById(R.id.etPones);
        EditText p2ndTens = findViewById(R.id.etPtens);
        EditText p3rdHundreds = findViewById(R.id.etPhundreds);
        EditText p4thThousands = findViewById(R.id.etPthousands);
        EditText ptensC = findViewById(R.id.etcarrryTens);
        EditText phundredsC = findViewById(R.id.etcarryHundreds);

        // Each field gets its own watcher bound to it, so the switch in afterTextChanged knows
        // which column was typed in. They are added after the first newQuestion, so only later
        // calls fire them with empty text.
        p1stOnes.addTextChangedListener(new DigitWatcher(p1stOnes));
        p2ndTens.addTextChangedListener(new DigitWatcher(p2ndTens));
        p3rdHundreds.addTextChangedListener(new DigitWatcher(p3rdHundreds));
        p4thThousands.addTextChangedListener(new DigitWatcher(p4thThousands));
        ptensC.addTextChangedListener(new DigitWatcher(ptensC));
        phundredsC.addTextChangedListener(new DigitWatcher(phundredsC));

    }

    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void newQuestion() {

        carryTens=0;
        carryHundreds=0;
        carryThousands=0;

        answered=false;

        Random random = new Random();
        // The bounds are exclusive, so number runs from 0 to 999 and multiplier from 0 to 9.
        number=random.nextInt(1000);
        multiplier=random.nextInt(10);

        // For example, 347 gives hundreds 3, tens 4 and ones 7, while 5 gives 0, 0 and 5.
        hundredsDigit = number/100;
        tensDigit = (number%100)/10;
        onesDigit = (number%100)%10;

        multiplierView.setText(String.valueOf(multiplier));

        onesView.setText(String.valueOf(onesDigit));
        tensView.setText(String.valueOf(tensDigit));
        hundredsView.setText(String.valueOf(hundredsDigit));

        EditText etones = findViewById(R.id.etPones);
        etones.setText("");
        // Focus starts at the ones product, the first step of the column method.
        etones.requestFocus();
        hideKeyboard();

        ((EditText)findViewById(R.id.etcarrryTens)).setText("");
        ((EditText)findViewById(R.id.etcarryHundreds)).setText("");
        ((EditText)findViewById(R.id.etPtens)).setText("");
        ((EditText)findViewById(R.id.etPhundreds)).setText("");
        ((EditText)findViewById(R.id.etPthousands)).setText("");

        // The multiplier and the ones column start green as the first column to work, and the
        // other columns start in the accent colour.
        multiplierView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        onesView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        tensView.setTextColor(getResources().getColor(R.color.colorAccent));
        hundredsView.setTextColor(getResources().getColor(R.color.colorAccent));

        currentAttempt = new AttemptRecord();

        currentAttempt.setQuestion(number + " X "+ multiplier);
        startTime = System.currentTimeMillis();
        attemptCount = 0;

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * True once the full product has been entered correctly; it guards both recordAttempt and the
     * next button.
     */
    private boolean answered=false;
    private ArrayList<AttemptRecord> history;

    private void recordAttempt() {
        // Retyping the last digit after the question is solved saves nothing more.
        if (answered) {
            return;
        }

        // Stores the elapsed time and the tries for the current question. ++attemptCount counts
        // the successful entry, so a question answered with no mistakes saves 1.
        long endTime = System.currentTimeMillis();
        currentAttempt.setDurationMillis(endTime - startTime);
        currentAttempt.setAttempts(++attemptCount);
        history.add(currentAttempt);


    }


}
