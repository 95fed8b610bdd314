/*
 * Multiplication drill screen. A dialog picks the largest factor, then each question shows two
 * random factors and checks the typed product when Next is pressed. Every solved question is
 * stored with its time and number of tries. nextQuestion must run before any answer is checked,
 * because it sets the factors, the input length limit and the start time. The close button passes
 * the collected records and a title to StatusofSums, then finishes the screen. Spoken feedback
 * uses a TextToSpeech engine that is discarded if it fails to start.
 */
package com.dorvovo.maths;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class tables extends AppCompatActivity {
	
	/**
	 * Null until nextQuestion first runs; the handlers that multiply the two factors rely on that
	 * having happened.
	 */
	private Integer firstNumber;
	private Integer secondNumber;
	/**
	 * Solved questions in the order they were answered, handed to the summary screen on close.
	 */
	private ArrayList<AttemptRecord> statusList;
	private AttemptRecord currentAttempt;
	private long startTime;
	private EditText answerInput;
	private TextToSpeech tts;
	/**
	 * Exclusive upper bound for both factors. 0 means no size has been chosen yet, which the
	 * dialog's dismiss listener tests.
	 */
	private int maxNumber = 0;
	/**
	 * Counts presses of Next on the current question and is reset by nextQuestion.
	 */
	private int wrongCount = 0;
	
	/**
	 * Back does nothing, so the only way out is the close button, which passes the results on.
	 */
	@Override
	public void onBackPressed() {
	
	}
	
	/**
	 * The picker runs from 2 to 20. However the dialog closes, exactly one first question is
	 * drawn.
	 */
	private void showNumberSelector() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Tables");
		dialog.setContentView(R.layout.numselector);
		final NumberPicker numberPicker = dialog.findViewById(R.id.npmaxnum);
		Button btnOk = dialog.findViewById(R.id.btndialogok);
		numberPicker.setMaxValue(20);
		numberPicker.setMinValue(2);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, picking 12 gives 13, so the factors run from 0 to 12.
				maxNumber = numberPicker.getValue() + 1;    // bound of nextInt is exclusive
				dialog.dismiss();
				nextQuestion();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// A value of 0 means the dialog closed without OK. The default of 11 then gives
				// factors 0 to 10. After OK the value is already set, so no second question is
				// drawn.
				if (maxNumber == 0) {
					maxNumber = 11;
					nextQuestion();
				}
			}
		});
		dialog.show();
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		}
	}
	private void nextQuestion() {
		TextView tvnum1 = findViewById(R.id.tvNum1);
		TextView tvnum2 = findViewById(R.id.tvNum2);
		Random random = new Random();
		// Both factors fall in 0 to maxNumber - 1, so products of zero do occur.
		firstNumber = random.nextInt(maxNumber);
		secondNumber = random.nextInt(maxNumber);
		tvnum1.setText(String.valueOf(firstNumber));
		tvnum2.setText(String.valueOf(secondNumber));
		// Input is capped at the answer's digit count. For example, 7 X 8 = 56 allows two digits.
		answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(firstNumber * secondNumber).length())});
		answerInput.requestFocus();
		showKeyboard();
		currentAttempt = new AttemptRecord();
		currentAttempt.setQuestion(firstNumber + " X " + secondNumber);
		// Timing starts once the question is shown; the Next handler subtracts this value on a
		// correct answer.
		startTime = System.currentTimeMillis();
		wrongCount = 0;
	}
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	private void speak(String text) {
		// QUEUE_FLUSH cuts off any phrase still playing, so the speech matches the latest press.
		if (tts != null)
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tables);
		statusList = new ArrayList<>();
		// Resize mode keeps the answer field and buttons visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		final ImageButton btnNext = findViewById(R.id.btnNext);
		answerInput = findViewById(R.id.etAnswer);
		final TextView tvStatus = findViewById(R.id.tvStatus);
		tvStatus.setText("");
		// The dialog does not block, so the rest of setup runs before any question exists.
		showNumberSelector();
		answerInput.setText("");
		answerInput.requestFocus();
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tvStatus = findViewById(R.id.tvStatus);
				// Empty input is ignored and not counted as a try.
				if (answerInput.length() == 0) return;
				try {
					int providedAnswer = Integer.parseInt(answerInput.getText().toString());
					// On a wrong answer the question stays the same, and the text is selected so
					// that new digits replace it.
					if (providedAnswer != (firstNumber * secondNumber)) {
						tvStatus.setText("Please Check your answer");
						wrongCount++;
						speak("Check your answer " + firstNumber + " times " + secondNumber + " is");
						answerInput.selectAll();
						answerInput.requestFocus();
						showKeyboard();
						return;
					}
					tvStatus.setText("Good");
					long endTime = System.currentTimeMillis();
					currentAttempt.setDurationMillis(endTime - startTime);
					// The correct press is counted too: two wrong presses followed by a right one
					// record 3.
					wrongCount++;
					currentAttempt.setAttempts(wrongCount);
					statusList.add(currentAttempt);
					speak("Well done...");
					nextQuestion();
					// Clearing happens after nextQuestion, so the new length filter is already in
					// place.
					answerInput.setText("");
					tvStatus.setText("");
					answerInput.requestFocus();
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "Not a valid Number", Toast.LENGTH_SHORT).show();
					answerInput.selectAll();
					answerInput.requestFocus();
				}
			}
		});
		answerInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Hides the keyboard once the input is as long as the answer, which is the
					// most the length filter lets through.
					if (s.length() == String.valueOf(firstNumber * secondNumber).length())
						hideKeyboard();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// On failure tts is cleared, so speak does nothing from then on.
				if (status != TextToSpeech.ERROR) {
					tts.setLanguage(Locale.UK);
					tts.setSpeechRate(0.9f);
				} else {
					tts = null;
				}
			}
		});
		final ImageButton btnClose = findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard();
				Intent intent = new Intent(tables.this, StatusofSums.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("StatusList", statusList);
				// The title shows maxNumber - 1, the largest factor; for example, 13 gives "upto
				// 12".
				bundle.putString("Title", "Multiplication Tables upto " + (maxNumber - 1));
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes this screen, so leaving the summary does not return to the
				// drill.
				finish();
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Releases the speech engine's service when the screen is closed.
		if (tts != null)
			tts.shutdown();
		super.onDestroy();
	}
}
