/*
 * Builds the topic menu from two parallel arrays, pairing each button id with the activity class
 * at the same index, and shows a welcome dialog unless the starting intent carries Dontshowdialog
 * set to true. Each listener starts its topic and then finishes the menu, so Back from a topic
 * does not come back to this page.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvovo.maths.homescreen.HomeScreen;

/**
 * Launcher menu: one button per topic. Like TimeHomePage, a choice finishes this page, and the
 * report screens open it again with "Dontshowdialog" set so the welcome dialog shows only once.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The loop runs over buttons, so topics needs an entry at every index buttons has; a
        // shorter topics array throws, and two entries swapped open the wrong topic.
        int[] buttons = {R.id.btnnumbertowords, R.id.btnwordstonumbers, R.id.btnexpandedform,
                R.id.btnplacevalue, R.id.btntables, R.id.btnmultiplication,
                R.id.btnmultiplication32, R.id.btntime, R.id.btntopics};
        Class<?>[] topics = {NumberToWords.class, WordsToNumbers.class, ExpandedForm.class,
                PlaceValue.class, tables.class, multiplication.class, multiplication32.class,
                TimeHomePage.class, HomeScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own class rather than
            // reading the loop index later.
            final Class<?> topic = topics[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, topic));
                    finish();
                }
            });
        }
        // A missing extra defaults to false, so a plain launch shows the dialog.
        if (!getIntent().getBooleanExtra("Dontshowdialog", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.pick_topic)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
