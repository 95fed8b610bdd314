/*
 * Shows the report for one drill session. The records and title arrive as extras, each record
 * becomes a row in a RecyclerView through StatusAdapter, and a menu item shares the same rows as
 * plain text. Back sends the learner to the time-drills home for the four clock titles and to the
 * main screen for all others; an empty record list triggers this navigation at once.
 */
package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StatusofSums extends AppCompatActivity {
    /**
     * Stays null when the starting intent carries no extras.
     */
    private ArrayList<AttemptRecord> records = null;
    private TextView tvstatustitle;
    private String title;

    @Override
    public void onBackPressed() {
        // The title picks the screen to return to: the four time titles go to TimeHomePage, and
        // every other title goes to MainActivity with the Dontshowdialog flag set; super then
        // finishes this screen.
        Intent backIntent;
        if (title.equalsIgnoreCase("Draw Clock Hands") || title.equalsIgnoreCase("Time") || title.equalsIgnoreCase("Time 12 to 24 Hour") || title.equalsIgnoreCase("Time 24 to 12 Hour")) {
            backIntent = new Intent(StatusofSums.this, TimeHomePage.class);
        } else {
            backIntent = new Intent(StatusofSums.this, MainActivity.class);
            backIntent.putExtra("Dontshowdialog", true);
        }

        startActivity(backIntent);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statusof_sums);
        Bundle b = getIntent().getExtras();
        tvstatustitle = findViewById(R.id.tvstatustitle);
        if (b != null) {
            records = b.getParcelableArrayList("StatusList");
            title = b.getString("Title");
            tvstatustitle.setText(String.format("%s - Report", title));
        }
        // An empty session has nothing to show, so the screen navigates back at once, although the
        // setup below still runs.
        if (records != null && records.size() == 0) {
            onBackPressed();
        }
        RecyclerView rv = findViewById(R.id.rvstatus);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        RecyclerView.Adapter adp = new StatusAdapter(records);
        rv.setAdapter(adp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_statusprint, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnu_statusprint) {
            String report;
            int index;
            // Each row holds "#n", the question, whole seconds and the attempt count,
            // tab-separated; integer division shows 4500 ms as 4s.
            report = tvstatustitle.getText().toString()+"\n";

            for (index = 0; index < records.size(); index++) {
                report += "#" + (index + 1) + "\t\t" + records.get(index).getQuestion() + "\t\t" + (records.get(index).getDurationMillis()/1000) + "s\t\t" + records.get(index).getAttempts() + "\n";
            }

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Maths for Class 4 NCERT Report");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, report);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
            }

        }
        return super.onOptionsItemSelected(item);

    }
}
