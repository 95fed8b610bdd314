/*
 * Runs a step-by-step drill of long multiplication: a number below 1000 times a number below 100,
 * checked one typed digit at a time in a grid of cells. newQuestion draws the operands, splits
 * them into digits, clears the grid and starts a timed attempt. A DigitWatcher on every cell then
 * checks each entry in afterTextChanged, computing the expected digit from the operand digits,
 * from earlier cells and from the carry fields, and moves focus on when it matches. The first
 * partial row, then the second row, then their column sum are filled in that order, with the stage
 * field and checkCarry sending focus back after each carry. When the full sum matches the product,
 * the attempt is recorded and Next becomes usable, while Close hands the collected attempts to the
 * StatusofSums screen.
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

/**
 * All question state lives in fields because each digit arrives in a separate text-change event.
 * The operand digits, pending carries and stage written by one event are read by a later one.
 */
public class multiplication32 extends AppCompatActivity {
    /**
     * Grid cells: two partial-product rows of four cells each, four carry cells and five sum
     * cells. Five sum cells are needed because the largest product, 999 × 99 = 98901, has five
     * digits.
     */
    private EditText firstPartialUnits, firstPartialTens, firstPartialHundreds,firstPartialThousands,secondPartialUnits, secondPartialTens, secondPartialHundreds,secondPartialThousands,carryOne,carryTwo,carryThree,carryFour,sumUnits,sumTens,sumHundreds,sumThousands,sumTenThousands;
    /**
     * Fixed operand digits. Their text color is switched between red, for the digits used in the
     * current step, and teal for the rest.
     */
    private TextView multiplicandOnesView, multiplicandTensView,multiplicandHundredsView,multiplierOnesView,multiplierTensView;
    /**
     * carryTens to carryTenThousands hold the carry into that column for the row being worked. The
     * same four fields are reused by the first row, the second row and the sum, so they are zeroed
     * at each row change. The digit fields are set once per question by newQuestion.
     */
    private int carryHundreds,carryThousands,carryTenThousands,carryTens,multiplicand,multiplier,multiplicandOnes,multiplicandTens,multiplierOnes,multiplierTens,multiplicandHundreds;
    // 0: first partial product row, 1: second partial product row, 2: adding the rows
    private short stage;
    /**
     * Becomes true only once the whole sum matches the product. It gates the Next button and makes
     * recordAttempt a no-op for the rest of the question.
     */
    private boolean answered=false;
    /**
     * Wrong entries for the current question; newQuestion resets it to 0.
     */
    private int mistakeCount=0;
    /**
     * Finished questions in the order solved. It is created once in onCreate, so it covers every
     * question answered while this screen is open.
     */
    private ArrayList<AttemptRecord> attempts;
    /**
     * Wall-clock start of the current question, read by recordAttempt to get the duration.
     */
    private long questionStartMillis;
    private AttemptRecord currentAttempt;

    /**
     * Finalizes currentAttempt with elapsed time and attempt count and appends it to attempts.
     * Each caller sets answered to true right after this call, which is what makes any later call
     * return early.
     */
    private void recordAttempt(){
        // Retyping the last digit after the question is solved saves nothing more.
        if(answered){
            return;
        }
        long end=System.currentTimeMillis();
        // Duration is end minus start: a question started at 10000 ms and solved at 25500 ms
        // stores 15500.
        currentAttempt.setDurationMillis(end-questionStartMillis);
        // Attempts counts the wrong entries plus the final correct one, so two mistakes store 3.
        // The pre-increment also raises the field, but newQuestion resets it before it is used
        // again.
        currentAttempt.setAttempts(++mistakeCount);
        attempts.add(currentAttempt);
    }

    private void showKeyboard(){
        // getSystemService may return null, so the toggle is skipped in that case.
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null!=imm){
            // toggleSoftInput flips the keyboard between shown and hidden, so the outcome depends
            // on whether the keyboard is open when this runs.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
        }
    }

    /**
     * Draws a fresh question and resets every piece of per-question state. It writes to every
     * cell, so it can only run after onCreate has bound all views.
     */
    private void newQuestion(){
        // Carries left from a finished or abandoned question would otherwise be added into the new
        // question's column steps.
        carryTens=carryHundreds=carryThousands=carryTenThousands=0;
        answered=false;
        Random r = new Random();
        // nextInt(1000) yields 0 to 999 and nextInt(100) yields 0 to 99, so either operand can be
        // 0 or a single digit, in which case its higher digits are simply 0. For example,
        // multiplier 7 gives tens 0 and ones 7.
        multiplicand=r.nextInt(1000);
        multiplier=r.nextInt(100);
        // Digit split example: 472 gives hundreds 4, tens 72 / 10 = 7 and ones 2. Multiplier 38
        // gives tens 3 and ones 8.
        multiplicandHundreds=multiplicand/100;
        multiplicandTens=(multiplicand%100)/10;
        multiplicandOnes=(multiplicand%100)%10;
        multiplierTens=multiplier/10;
        multiplierOnes=multiplier%10;

        multiplierTensView.setText(String.valueOf(multiplierTens));
        multiplierOnesView.setText(String.valueOf(multiplierOnes));
        multiplicandOnesView.setText(String.valueOf(multiplicandOnes));
        multiplicandTensView.setText(String.valueOf(multiplicandTens));
        multiplicandHundredsView.setText(String.valueOf(multiplicandHundreds));

        // Clearing a cell fires its watcher, but afterTextChanged returns at once on empty text,
        // so no check or mistake is triggered. Every question starts with focus on the first row's
        // units cell.
        firstPartialUnits.setText("");
        firstPartialUnits.requestFocus();
        hideKeyboard();
        firstPartialTens.setText("");
        firstPartialHundreds.setText("");
        firstPartialThousands.setText("");
        secondPartialUnits.setText("");
        secondPartialTens.setText("");
        secondPartialHundreds.setText("");
        secondPartialThousands.setText("");
        carryOne.setText("");
        carryTwo.setText("");
        carryThree.setText("");
        carryFour.setText("");

        sumUnits.setText("");
        sumTens.setText("");
        sumHundreds.setText("");
        sumThousands.setText("");
        sumTenThousands.setText("");
        // Red marks the two digits multiplied in the first step, the multiplicand's ones and the
        // multiplier's ones; all other operand digits are teal.
        multiplierOnesView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        multiplicandOnesView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        multiplicandTensView.setTextColor(getResources().getColor(R.color.teal));
        multiplicandHundredsView.setTextColor(getResources().getColor(R.color.teal));
        multiplierTensView.setTextColor(getResources().getColor(R.color.teal));
        // A new record per question. The previous record is in attempts only if recordAttempt ran
        // for it, meaning the question was solved.
        currentAttempt=new AttemptRecord();
        // The stored question label reads, for example, "472 X 38".
        currentAttempt.setQuestion(multiplicand+" X "+multiplier);
        // Timing starts only after the grid has been reset, and mistakeCount is zeroed for the new
        // question.
        questionStartMillis=System.currentTimeMillis();
        mistakeCount=0;
    }

    private void hideKeyboard(){
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null!=imm){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, attaches a watcher to every cell, draws the first question and wires
        // Next and Close.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplication32);
        // ADJUST_RESIZE shrinks the window's content area when the soft keyboard opens, so the
        // grid is laid out again above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Created once here, so the list collects every question solved while this activity
        // instance lives.
        attempts=new ArrayList<>();
        multiplicandOnesView=findViewById(R.id.tvm32o);
        multiplicandTensView=findViewById(R.id.tvm32t);
        multiplicandHundredsView=findViewById(R.id.tvm32h);
        multiplierOnesView=findViewById(R.id.tvm32mulo);
        multiplierTensView=findViewById(R.id.tvm32mult);

        firstPartialUnits=findViewById(R.id.etm32oo);
        firstPartialTens=findViewById(R.id.etm32ot);
        firstPartialHundreds=findViewById(R.id.etm32oh);
        firstPartialThousands=findViewById(R.id.etm32oth);

        secondPartialUnits=findViewById(R.id.etm32tt);
        secondPartialTens=findViewById(R.id.etm32th);
        secondPartialHundreds=findViewById(R.id.etm32tth);
        secondPartialThousands=findViewById(R.id.etm32ttenth);

        carryOne=findViewById(R.id.etm32ct);
        carryTwo=findViewById(R.id.etm32ch);
        carryThree=findViewById(R.id.etm32cth);
        carryFour=findViewById(R.id.etm32ctth);

        sumUnits=findViewById(R.id.etm32so);
        sumTens=findViewById(R.id.etm32st);
        sumHundreds=findViewById(R.id.etm32sh);
        sumThousands=findViewById(R.id.etm32sth);
        sumTenThousands=findViewById(R.id.etm32stth);

        // One watcher per cell, each holding its own cell, so afterTextChanged can switch on that
        // cell's id to know which step was answered.
        firstPartialUnits.addTextChangedListener(new DigitWatcher(firstPartialUnits));
        firstPartialTens.addTextChangedListener(new DigitWatcher(firstPartialTens));
        firstPartialHundreds.addTextChangedListener(new DigitWatcher(firstPartialHundreds));
        firstPartialThousands.addTextChangedListener(new DigitWatcher(firstPartialThousands));
        secondPartialUnits.addTextChangedListener(new DigitWatcher(secondPartialUnits));
        secondPartialTens.addTextChangedListener(new DigitWatcher(secondPartialTens));
        secondPartialHundreds.addTextChangedListener(new DigitWatcher(secondPartialHundreds));
        secondPartialThousands.addTextChangedListener(new DigitWatcher(secondPartialThousands));
        carryOne.addTextChangedListener(new DigitWatcher(carryOne));
        carryTwo.addTextChangedListener(new DigitWatcher(carryTwo));
        carryThree.addTextChangedListener(new DigitWatcher(carryThree));
        carryFour.addTextChangedListener(new DigitWatcher(carryFour));
        sumUnits.addTextChangedListener(new DigitWatcher(sumUnits));
        sumTens.addTextChangedListener(new DigitWatcher(sumTens));
        sumHundreds.addTextChangedListener(new DigitWatcher(sumHundreds));
        sumThousands.addTextChangedListener(new DigitWatcher(sumThousands));
        sumTenThousands.addTextChangedListener(new DigitWatcher(sumTenThousands));
        // Comes after every view is found and every watcher attached, because newQuestion writes
        // to all of them.
        newQuestion();
        ImageButton next=findViewById(R.id.btn32next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next moves on only once the current question is solved, so a question cannot be
                // skipped unfinished.
                if(answered)
                    newQuestion();
                else
                    Toast.makeText(getApplicationContext(), "Answer this question first", Toast.LENGTH_SHORT).show();
            }
        });
        ImageButton close=findViewById(R.id.btn32close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
                // The attempt list travels to the status screen under "StatusList", so AttemptRecord
                // must be Parcelable. finish() removes this screen from the back stack.
                Intent i=new Intent(multiplication32.this,StatusofSums.class);
                Bundle b=new Bundle();
                b.putParcelableArrayList("StatusList",attempts);
                b.putString("Title","Multiplication 3 digit by 2 digit");
                i.putExtras(b);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Checks each entry for one cell. A correct entry moves focus to the next cell and returns. A
     * wrong entry shows a toast, counts a mistake and falls through to select the cell's text.
     */
    private class DigitWatcher implements TextWatcher {

        /**
         * The cell this watcher was attached to; only its id is used, to choose the step.
         */
        View watchedView;
        public DigitWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        /**
         * Nothing is done before or during the edit; all checking waits for afterTextChanged, when
         * the new text is complete.
         */
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void afterTextChanged(Editable editable) {
            // Empty text, from newQuestion clearing the grid or the user deleting a digit, is not
            // an answer and is ignored.
            if (editable.length() == 0)
                return;
            // Stays null on every path that returns early; every path that reaches the final
            // selectAll has set it to the cell to retry.
            EditText nextFocus = null;
            // Integer.parseInt throws NumberFormatException for text that is not a whole number,
            // including inside checkCarry. The catch below turns that into a toast without
            // counting a mistake.
            try {
                switch (watchedView.getId()) {
                    case R.id.etm32oo:
                        // First row, units column: multiplicand ones × multiplier ones. For 472 ×
                        // 38, 2 × 8 = 16, so 6 is expected here, 1 is stored as carryTens and
                        // focus goes to carryOne for the learner to write it. A product of 9 or
                        // less is entered whole, and focus moves straight to the tens cell.
                        int cp = multiplicandOnes * multiplierOnes;
                        if (cp > 9) {
                            if (cp % 10 == Integer.parseInt(editable.toString())) {
                                carryOne.requestFocus();
                                carryTens = cp / 10;
                                // stage 0 tells checkCarry that, after the carry, focus returns to
                                // the first partial row.
                                stage = 0;
                                return;
                            } else {
                                Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=firstPartialUnits;
                            }
                        } else if (cp == Integer.parseInt(editable.toString())) {
                            firstPartialTens.requestFocus();
                            multiplicandOnesView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandTensView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            return;
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus = firstPartialUnits;
                        }
                        break;
                    case R.id.etm32ot:
                        // The tens column adds the carry from the units step. For 472 × 38, 7 × 8
                        // + 1 = 57, so 7 is expected and 5 becomes carryHundreds, to be written in
                        // carryTwo.
                        cp = (multiplicandTens*multiplierOnes + carryTens);
                        if (cp > 9) {
                            if (cp % 10 == Integer.parseInt(editable.toString())) {
                                carryTwo.requestFocus();
                                carryHundreds = cp / 10;
                                stage = 0;
                                return;
                            } else {
                                Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=firstPartialTens;
                            }
                        } else if (cp == Integer.parseInt(editable.toString())) {
                            firstPartialHundreds.requestFocus();
                            multiplicandTensView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandHundredsView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            return;
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus = firstPartialTens;
                        }
                        break;
                    case R.id.etm32oh:
                        // Hundreds column: 4 × 8 + 5 = 37 in the example, so 7 is expected. That
                        // carry of 3 has no carry cell; it is written as the row's thousands
                        // digit, so focus goes to firstPartialThousands.
                        cp=(multiplicandHundreds*multiplierOnes + carryHundreds);
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                firstPartialThousands.requestFocus();
                                carryThousands=cp/10;
                                stage=0;
                                return;
                            }else{
                                Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=firstPartialHundreds;
                            }
                        }else if(cp==Integer.parseInt(editable.toString())){
                            // With no carry, the first row ends here. Its carries are cleared and
                            // the highlight moves to the multiplicand's ones and the multiplier's
                            // tens for the second row.
                            multiplicandHundredsView.setTextColor(getResources().getColor(R.color.teal));
                            secondPartialUnits.requestFocus();
                            carryOne.setText("");
                            carryTwo.setText("");
                            carryTens=carryHundreds=0;
                            multiplicandOnesView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            multiplierOnesView.setTextColor(getResources().getColor(R.color.teal));
                            multiplierTensView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            carryOne.setTextColor(getResources().getColor(R.color.yellow));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=firstPartialHundreds;
                        }
                        break;
                    case R.id.etm32oth:
                        // The first row's thousands digit is exactly the carry left by the
                        // hundreds step: 3 in the example, completing 3776 = 472 × 8.
                        if(Integer.parseInt(editable.toString())==carryThousands){
                            multiplicandHundredsView.setTextColor(getResources().getColor(R.color.teal));
                            secondPartialUnits.requestFocus();
                            carryOne.setText("");
                            carryTwo.setText("");
                            // All first-row carries are zeroed because the second row reuses the
                            // same fields from its first column.
                            carryTens = carryHundreds = carryThousands = 0;
                            multiplicandOnesView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            multiplierOnesView.setTextColor(getResources().getColor(R.color.teal));
                            multiplierTensView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            carryTwo.setTextColor(getResources().getColor(R.color.yellow));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=firstPartialThousands;
                        }
                        break;
                    case R.id.etm32tt:
                        // The second row repeats the steps with the multiplier's tens digit. In
                        // the sum, its units cell is added to the first row's tens cell, which
                        // gives the one-place shift for multiplying by tens. For 472 × 38, 2 × 3 =
                        // 6 is entered directly.
                        cp=multiplicandOnes*multiplierTens;
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                carryOne.requestFocus();
                                carryTens=cp/10;
                                // stage 1 tells checkCarry to send focus back into the second row
                                // once the carry is confirmed.
                                stage=1;
                                return;
                            }else{
                                Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=secondPartialUnits;
                            }
                        }else if(cp==Integer.parseInt(editable.toString())){
                            secondPartialTens.requestFocus();
                            multiplicandOnesView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandTensView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=secondPartialUnits;
                        }
                        break;
                    case R.id.etm32th:
                        // 7 × 3 + 0 = 21 in the example: 1 is expected, and 2 becomes
                        // carryHundreds via carryTwo. Stage 1 makes checkCarry return focus to
                        // this row.
                        cp=(multiplicandTens*multiplierTens + carryTens);
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                carryTwo.requestFocus();
                                carryHundreds=cp/10;
                                stage=1;
                                return;
                            }else{
                                Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=secondPartialTens;
                            }
                        }else if(cp==Integer.parseInt(editable.toString())){
                            secondPartialHundreds.requestFocus();
                            multiplicandTensView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandHundredsView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            carryTwo.setTextColor(getResources().getColor(R.color.yellow));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=secondPartialTens;
                        }
                        break;
                    case R.id.etm32tth:
                        // 4 × 3 + 2 = 14 in the example: 4 is expected, and the carry 1 becomes
                        // the row's thousands digit in secondPartialThousands.
                        cp=multiplicandHundreds*multiplierTens + carryHundreds;
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                secondPartialThousands.requestFocus();
                                carryThousands=cp/10;
                                stage=1;
                                return;
                            }else{
                                Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=secondPartialHundreds;
                            }
                        }else if(cp==Integer.parseInt(editable.toString())){
                            // With no carry, the second row ends here. All carries and carry cells
                            // are cleared before the sum, and focus goes to sumUnits.
                            multiplicandHundredsView.setTextColor(getResources().getColor(R.color.teal));
                            multiplierTensView.setTextColor(getResources().getColor(R.color.teal));
                            carryTwo.setTextColor(getResources().getColor(R.color.yellow));
                            firstPartialUnits.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            carryTens=carryHundreds=carryThousands=carryTenThousands=0;
                            carryOne.setText("");
                            carryTwo.setText("");
                            carryThree.setText("");
                            carryFour.setText("");
                            sumUnits.requestFocus();
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=secondPartialHundreds;
                        }
                        break;
                    case R.id.etm32ttenth:
                        // Expects the carry from the second row's hundreds step: 1 in the example,
                        // giving 1416 = 472 × 3. The carries are then cleared for the sum, as in
                        // the no-carry path.
                        if(Integer.parseInt(editable.toString())==carryThousands){
                            sumUnits.requestFocus();
                            multiplicandHundredsView.setTextColor(getResources().getColor(R.color.teal));
                            multiplierTensView.setTextColor(getResources().getColor(R.color.teal));
                            carryOne.setText("");
                            carryTwo.setText("");
                            carryThree.setText("");
                            carryFour.setText("");
                            carryTens = carryHundreds = carryThousands = carryTenThousands = 0;
                            firstPartialUnits.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=secondPartialThousands;
                        }
                        break;
                    case R.id.etm32so:
                        // The shifted second row has no units digit, so the sum's units digit is
                        // just the first row's units digit: 6 in the example.
                        if(Integer.parseInt(editable.toString())==Integer.parseInt(firstPartialUnits.getText().toString())){
                            sumTens.requestFocus();
                            firstPartialUnits.setTextColor(getResources().getColor(R.color.deeppurple));
                            firstPartialTens.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            secondPartialUnits.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=sumUnits;
                        }
                        break;
                    case R.id.etm32st:
                        // Sum tens = first-row tens + second-row units. In the example 7 + 6 = 13,
                        // so 3 is expected and carryHundreds = 1 goes to carryTwo with stage 2. No
                        // carry comes into this column, because the units column holds a single
                        // digit.
                        cp=Integer.parseInt(firstPartialTens.getText().toString())+Integer.parseInt(secondPartialUnits.getText().toString());
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                carryHundreds=cp/10;
                                stage=2;
                                carryTwo.requestFocus();
                                return;
                            }else {
                                Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=sumTens;
                            }
                        }else if(Integer.parseInt(editable.toString())==cp){
                            sumHundreds.requestFocus();
                            firstPartialTens.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialUnits.setTextColor(getResources().getColor(R.color.deeppurple));
                            firstPartialHundreds.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            secondPartialTens.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            if(carryHundreds!=0){
                                carryTwo.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            }
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(), "Check your Answer", Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=sumTens;
                        }
                        break;
                    case R.id.etm32sh:
                        // Sum hundreds adds the carry from the tens column: 7 + 1 + 1 = 9 in the
                        // example, which is entered directly, and focus moves to sumThousands.
                        cp=Integer.parseInt(firstPartialHundreds.getText().toString())+Integer.parseInt(secondPartialTens.getText().toString())+carryHundreds;
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                carryThousands=cp/10;
                                stage=2;
                                carryThree.requestFocus();
                                return;
                            }else {
                                Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=sumHundreds;
                            }
                        }else if(Integer.parseInt(editable.toString())==cp){
                            sumThousands.requestFocus();
                            firstPartialHundreds.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialTens.setTextColor(getResources().getColor(R.color.deeppurple));
                            carryTwo.setTextColor(getResources().getColor(R.color.deeporange));
                            firstPartialThousands.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            secondPartialHundreds.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            if(carryThousands!=0){
                                carryThree.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            }
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=sumHundreds;
                        }
                        break;
                    case R.id.etm32sth:
                        // Empty partial cells count as zero. firstPartialThousands stays empty
                        // when the first row's hundreds step had no carry. In the example, 3 + 4 +
                        // 0 = 7.
                        cp=(firstPartialThousands.length()==0?0:Integer.parseInt(firstPartialThousands.getText().toString()))+(secondPartialHundreds.length()==0?0:Integer.parseInt(secondPartialHundreds.getText().toString()))+carryThousands;
                        if(cp>9){
                            if(cp%10==Integer.parseInt(editable.toString())){
                                carryTenThousands=cp/10;
                                stage=2;
                                (secondPartialThousands.length()==0?sumTenThousands:carryFour).requestFocus();
                                return;
                            }else {
                                Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                                nextFocus=sumThousands;
                            }
                        }else if(Integer.parseInt(editable.toString())==cp){
                            // An empty second-row thousands cell means the answer has at most four
                            // digits, so the question ends at this column.
                            if(secondPartialThousands.length()==0){
                                // The four sum cells are joined as text, parsed and compared with
                                // the product before the question counts as solved.
                                if(Integer.parseInt(sumThousands.getText().toString()+sumHundreds.getText().toString()+sumTens.getText().toString()+sumUnits.getText().toString())==multiplicand*multiplier){
                                    Toast.makeText(getApplicationContext(), "Well Done", Toast.LENGTH_SHORT).show();
                                    recordAttempt();
                                    answered=true;
                                    firstPartialThousands.setTextColor(getResources().getColor(R.color.deeppurple));
                                    secondPartialHundreds.setTextColor(getResources().getColor(R.color.deeppurple));
                                    showKeyboard();
                                }else{
                                    Toast.makeText(getApplicationContext(),"Check Your Answer",Toast.LENGTH_SHORT).show();
                                    mistakeCount++;
                                }
                            }else{
                                // Otherwise a ten-thousands step remains. carryFour is highlighted
                                // only when a carry was left for that column.
                                sumTenThousands.requestFocus();
                                firstPartialThousands.setTextColor(getResources().getColor(R.color.deeppurple));
                                secondPartialHundreds.setTextColor(getResources().getColor(R.color.deeppurple));
                                carryThree.setTextColor(getResources().getColor(R.color.deeporange));
                                secondPartialThousands.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                                if(carryTenThousands!=0){
                                    carryFour.setTextColor(getResources().getColor(R.color.yellow));
                                }
                            }
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(),"Check your Answer",Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=sumThousands;
                        }
                        break;
                    case R.id.etm32stth:
                        if(carryThree.length()!=0){
                            carryThree.setTextColor(getResources().getColor(R.color.yellow));
                        }
                        // The ten-thousands digit is the second row's thousands digit plus the
                        // carry, or just the carry when that cell is empty. In the example, 1 + 0
                        // = 1, giving 17936 = 472 × 38.
                        cp=(secondPartialThousands.length()==0?carryTenThousands:(Integer.parseInt(secondPartialThousands.getText().toString())+carryTenThousands));
                        if(Integer.parseInt(editable.toString())==cp){
                            // All five sum cells, joined and parsed, must equal multiplicand ×
                            // multiplier. Only then is the attempt recorded and answered set.
                            if(Integer.parseInt(sumTenThousands.getText().toString()+sumThousands.getText().toString()+sumHundreds.getText().toString()+sumTens.getText().toString()+sumUnits.getText().toString())==multiplicand*multiplier){
                                Toast.makeText(getApplicationContext(),"Well done",Toast.LENGTH_SHORT).show();
                                recordAttempt();
                                answered=true;
                                secondPartialThousands.setTextColor(getResources().getColor(R.color.deeppurple));
                                showKeyboard();
                            }else{
                                Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                                mistakeCount++;
                            }
                            return;
                        }else{
                            Toast.makeText(getApplicationContext(),"Check your answer",Toast.LENGTH_SHORT).show();
                            mistakeCount++;
                            nextFocus=sumTenThousands;
                        }
                        break;
                    case R.id.etm32ct:
                        // Carry cells are checked by checkCarry using the cell's index 0 to 3. A
                        // wrong carry only reselects the cell; it shows no toast and counts no
                        // mistake.
                        if(checkCarry(0,editable))
                            return;
                        nextFocus=carryOne;
                        break;
                    case R.id.etm32ch:
                        if(checkCarry(1,editable))
                            return;
                        nextFocus=carryTwo;
                        break;
                    case R.id.etm32cth:
                        if(checkCarry(2,editable))
                            return;
                        nextFocus=carryThree;
                        break;
                    case R.id.etm32ctth:
                        if(checkCarry(3,editable))
                            return;
                        nextFocus=carryFour;
                        break;
                    default:
                        return;
                }
                // Selecting the wrong text lets the next keystroke replace it, which fires this
                // watcher again for the same step.
                nextFocus.selectAll();
            }catch (NumberFormatException e){
                Toast.makeText(getApplicationContext(),"Enter a valid Number",Toast.LENGTH_SHORT).show();
            }
        }

        // Checks an entered carry digit; returns true when it was correct.
        private boolean checkCarry(int option,Editable e){
            // option 0 to 3 picks carryOne to carryFour and compares the entry with carryTens,
            // carryHundreds, carryThousands or carryTenThousands. The stage set by the step that
            // asked for the carry picks the next cell: 0 means the first row, 1 the second row and
            // 2 the sum. Colors change before the comparison, so they change even when the carry
            // is wrong.
            switch(option){
                case 0:
                    carryOne.setTextColor(getResources().getColor(R.color.deeporange));
                    if(Integer.parseInt(e.toString())==carryTens){
                        // In stage 0 or 1, focus returns to the tens cell of the same row, and the
                        // highlight moves from the multiplicand's ones digit to its tens digit. In
                        // stage 2, focus moves to sumTens.
                        if(stage==0)
                            firstPartialTens.requestFocus();
                        else if(stage==1)
                            secondPartialTens.requestFocus();
                        if(stage!=2){
                            multiplicandOnesView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandTensView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                        if(stage==2){
                            sumTens.requestFocus();
                        }
                        return true;
                    }
                    break;
                case 1:
                    carryTwo.setTextColor(getResources().getColor(R.color.deeporange));
                    carryOne.setTextColor(getResources().getColor(R.color.yellow));
                    // In the example, the first row's carry of 5 returns focus to
                    // firstPartialHundreds. The sum's carry of 1 moves on to sumHundreds, with the
                    // hundreds column highlighted.
                    if(Integer.parseInt(e.toString())==carryHundreds){
                        if(stage==0){
                            firstPartialHundreds.requestFocus();
                        }
                        else if(stage==1){
                            secondPartialHundreds.requestFocus();
                        }
                        if(stage!=2){
                            multiplicandTensView.setTextColor(getResources().getColor(R.color.teal));
                            multiplicandHundredsView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                        if(stage==2){
                            sumHundreds.requestFocus();
                            firstPartialTens.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialUnits.setTextColor(getResources().getColor(R.color.deeppurple));
                            firstPartialHundreds.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            secondPartialTens.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                        return true;
                    }
                    break;
                case 2:
                    carryThree.setTextColor(getResources().getColor(R.color.deeporange));
                    carryTwo.setTextColor(getResources().getColor(R.color.yellow));
                    // Focus moves only when stage is 2. carryThree is the next cell only after the
                    // sum's hundreds step, where focus then goes to sumThousands.
                    if(carryThousands==Integer.parseInt(e.toString())){
                        if(stage==2){
                            sumThousands.requestFocus();
                            firstPartialHundreds.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialTens.setTextColor(getResources().getColor(R.color.deeppurple));
                            firstPartialThousands.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                            secondPartialHundreds.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                        return true;
                    }
                    break;
                case 3:
                    carryThree.setTextColor(getResources().getColor(R.color.yellow));
                    carryFour.setTextColor(getResources().getColor(R.color.deeporange));
                    // In stage 2, a correct final carry leads to sumTenThousands, with the
                    // thousands column marked done.
                    if(carryTenThousands==Integer.parseInt(e.toString())){
                        if(stage==2){
                            sumTenThousands.requestFocus();
                            firstPartialThousands.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialHundreds.setTextColor(getResources().getColor(R.color.deeppurple));
                            secondPartialThousands.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                        return true;
                    }
                    break;
                default:
                    return false;
            }
            // A wrong carry returns false, so the caller sets focus back on the carry cell and
            // selects its text.
            return false;
        }
    }
}
