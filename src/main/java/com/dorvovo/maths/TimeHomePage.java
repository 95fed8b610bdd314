/*
 * Menu for the time exercises: each of four buttons starts one quiz screen and finishes this menu,
 * and Back returns to MainActivity.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TimeHomePage extends AppCompatActivity {

    /**
     * Starts MainActivity with the "Dontshowdialog" extra set to true, then lets the default back
     * handling finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TimeHomePage.this, MainActivity.class);
        intent.putExtra("Dontshowdialog", true);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_home_page);

        Toolbar toolbar = findViewById(R.id.toolbar_timehomepage);
        setSupportActionBar(toolbar);

        Button btnFindTime = findViewById(R.id.btnfindtime);
        Button btnDrawHandsButton = findViewById(R.id.btndrawhands);
        // Each button finishes the menu after starting its screen, so the menu is not kept behind
        // the quiz, whose own Back press does nothing.
        btnFindTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TimeHomePage.this, Time.class));
                finish();
            }
        });

        btnDrawHandsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TimeHomePage.this, DrawClock.class));
                finish();
            }
        });

        findViewById(R.id.btn12to24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TimeHomePage.this, Time12to24.class));
                finish();
            }
        });

        findViewById(R.id.btn24to12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TimeHomePage.this, Time24to12.class));
                finish();
            }
        });

    }
}
