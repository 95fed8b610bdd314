/*
 * Runs a multiple-choice drill: a random number from 0 to 99999 is shown, and the learner taps
 * whichever of four buttons spells it in words. The Next listener draws the number and the correct
 * slot, fills the buttons and opens a fresh AttemptRecord with a start time. onClick checks taps
 * against that slot, counts attempts and, on the right tap, finishes the record through
 * saveRecord. The answered flag links the two: Next refuses to move on until it is true, and
 * saveRecord stores only while it is false. Feedback is spoken through a TextToSpeech engine, and
 * the close button passes the gathered records to StatusofSums.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class NumberToWords extends AppCompatActivity implements View.OnClickListener {
  /**
   * Slot 1 to 4 of the button holding the correct words; it is 0 only before the first question,
   * so Next's reset switch matches no case on that first call.
   */
  int option=0;
  /**
   * Starts true so that the performClick in onCreate gets past the "answer first" check; it is set
   * false when a question is shown and true again after the right tap.
   */
  boolean answered=true;
  private int answer;
  private ArrayList<AttemptRecord> records;
  private AttemptRecord currentRecord;
  private long startTime;
  /**
   * Counts taps on the current question: each wrong tap adds one here and saveRecord adds one for
   * the right tap, so two wrong taps and then a right one store 3.
   */
  private int attempts=0;
  /**
   * The bound is exclusive, so values run from 0 to 99999.
   */
  private int generateNumber()
  {
    return new Random().nextInt(100000);
  }

  /**
   * Commas from the converter become spaces, so neither the button text nor the spoken correction
   * contains commas.
   */
  private String toWords(int n)
  {
    return new NumberWordsConverter(n).toWords().replace(",", " ");

  }

  TextToSpeech tts;
  /**
   * QUEUE_FLUSH drops anything still being spoken, so each message replaces the last; nothing is
   * said while tts is null, as it is after a failed init.
   */
  private void speak(String txt){
    if(tts!=null){
      tts.speak(txt,TextToSpeech.QUEUE_FLUSH, null);
    }

  }
  /**
   * Stamps the time elapsed since Next showed the question and the final attempt count onto the
   * open record, then appends it to the list that goes to the report.
   */
  private void saveRecord()
  {
    // Tapping the right button again after answering saves nothing more.
    if(answered) return;
    long endTime = System.currentTimeMillis();
    currentRecord.setDurationMillis(endTime - startTime);
    attempts++;
    currentRecord.setAttempts(attempts);
    records.add(currentRecord);

  }


  /**
   * Left empty, so the back key does nothing; the close button is the way out, and it carries the
   * records along.
   */
  @Override
  public void onBackPressed() {

  }


  /**
   * A right tap breaks out of the switch and a wrong tap returns, so both end the method; only a
   * right tap marks the button and sets answered.
   */
  @Override
  public void onClick(View view){
    TextView tvstatus = this.findViewById(R.id.tvStatus);
    // Built before the switch so that a wrong tap can read out the correct words.
    String actual = toWords(answer);
    switch (view.getId())
    {
      case R.id.btnOption1:
        if(this.option==1)
        {

          tvstatus.setText("Well done!...");
          // saveRecord must run before answered is set true below, because it returns without
          // saving once answered is true.
          saveRecord();
          speak("Well done!...");
          view.setBackgroundResource(R.drawable.bg_w_selected);
          answered=true;

          break;
        }
        else {
          tvstatus.setText("Check your Answer...");
          // A wrong tap counts as an attempt but leaves answered false, so Next stays blocked
          // until the right button is found.
          attempts++;
          speak("Please Check Your Answer. Its "+ actual);

          return;
        }

      case R.id.btnOption2:
        if(this.option==2) {
          tvstatus.setText("Well done!...");
          saveRecord();
          speak("Well done!...");
          view.setBackgroundResource(R.drawable.bg_w_selected);
          answered=true;

          break;
        }
        else {
          tvstatus.setText("Check your Answer...");
          attempts++;
          speak("Please Check Your Answer. Its "+ actual);

          return;
        }
      case R.id.btnOption3:
        if(this.option==3) {
          tvstatus.setText("Well done!...");
          saveRecord();
          speak("Well done!...");
          view.setBackgroundResource(R.drawable.bg_w_selected);
          answered=true;

          break;
      }
        else {
          tvstatus.setText("Check your Answer...");
          attempts++;
          speak("Please Check Your Answer. Its "+ actual);

          return;
        }

      case R.id.btnOption4:
        if(this.option==4) {
          tvstatus.setText("Well done!...");
          saveRecord();
          speak("Well done!...");
          view.setBackgroundResource(R.drawable.bg_w_selected);
          answered=true;

          break;
      }
        else {
          tvstatus.setText("Check your Answer...");
          attempts++;
          speak("Please Check Your Answer. Its "+ actual);

          return;
        }

    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_number_to_words);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    records = new ArrayList<AttemptRecord>();
    Button btnOption1 = findViewById(R.id.btnOption1);
    Button btnOption2 = findViewById(R.id.btnOption2);
    Button btnOption3 = findViewById(R.id.btnOption3);
    Button btnOption4 = findViewById(R.id.btnOption4);
    btnOption1.setOnClickListener(this);
    btnOption2.setOnClickListener(this);
    btnOption3.setOnClickListener(this);
    btnOption4.setOnClickListener(this);
    final TextView tvNumber= findViewById(R.id.tvNumber);
     ImageButton btnNext =findViewById(R.id.btnNext);

    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cuts off any feedback still being spoken before the next question appears.
        if(tts!=null && tts.isSpeaking())
          tts.stop();

        if(!answered){
          Toast.makeText(getApplicationContext(),"Answer this question first.",Toast.LENGTH_SHORT).show();
          return;
        }
        TextView tvstatus = findViewById(R.id.tvStatus);
        tvstatus.setText("");
        Random r = new Random();
        // Restores the default background of the previous question's correct button, the only
        // button a right tap changes.
        switch (option)
        {
          case 1:

            btnOption1.setBackgroundResource(R.drawable.bg_homebutton);
           break;
          case 2:
            btnOption2.setBackgroundResource(R.drawable.bg_homebutton);
            break;
          case 3:
            btnOption3.setBackgroundResource(R.drawable.bg_homebutton);
            break;
          case 4:
            btnOption4.setBackgroundResource(R.drawable.bg_homebutton);
            break;
        }


        // Picks the correct slot first, so the switch below knows which button gets the real words
        // and which get distractors.
        option = r.nextInt(4)+1;
        answer= generateNumber();
        answered=false;
        tvNumber.setText(String.valueOf(answer));
        // the correct answer goes on the chosen button, the others get random numbers
        switch(option)
        {
          case 1:
            btnOption1.setText(toWords(answer));
            btnOption2.setText(toWords(generateNumber()));
            btnOption3.setText(toWords(generateNumber()));
            btnOption4.setText(toWords(generateNumber()));

            break;
          case 2:
            btnOption1.setText(toWords(generateNumber()));
            btnOption2.setText(toWords(answer));
            btnOption3.setText(toWords(generateNumber()));
            btnOption4.setText(toWords(generateNumber()));

            break;
          case 3:
            btnOption1.setText(toWords(generateNumber()));
            btnOption2.setText(toWords(generateNumber()));
            btnOption3.setText(toWords(answer));
            btnOption4.setText(toWords(generateNumber()));
            break;
          case 4:
            btnOption1.setText(toWords(generateNumber()));
            btnOption2.setText(toWords(generateNumber()));
            btnOption3.setText(toWords(generateNumber()));
            btnOption4.setText(toWords(answer));

            break;

        }
        // Opens a fresh record for each question, with the digits as its question text. startTime
        // is taken after the buttons are filled, so the measured time covers only the learner's
        // answering.
        currentRecord=new AttemptRecord();
        currentRecord.setQuestion(String.valueOf(answer));
        startTime = System.currentTimeMillis();
        attempts=0;

      }
    });

    // The engine starts asynchronously: onInit sets the UK locale, or on error nulls tts so that
    // speak and the lifecycle methods skip it.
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
    // Shows the first question by running the Next listener registered above; because answered
    // starts true, the listener goes through.
    btnNext.performClick();
    ImageButton btnClose =findViewById(R.id.btnClose);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the collected records as a parcelable list under "StatusList", with the title the
        // report shows, then ends this screen.
        Intent reportIntent = new Intent(NumberToWords.this,StatusofSums.class);
        Bundle br = new Bundle();
        br.putParcelableArrayList("StatusList",records);
        br.putString("Title","Number in Words");
        reportIntent.putExtras(br);
        startActivity(reportIntent);
        finish();
      }
    });

  }

  /**
   * Stops any speech when the screen is paused; onStop does the same when it is no longer visible.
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

  @Override
  protected void onDestroy() {
    // Releases the speech engine's service when the screen is closed.
    if(tts!=null)
      tts.shutdown();
    super.onDestroy();
  }
}
