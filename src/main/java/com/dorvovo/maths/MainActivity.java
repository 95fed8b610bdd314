package com.dorvovo.maths;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher menu: one button per topic. Like TimeHomePage, a choice finishes this page, and the
 * report screens open it again with "Dontshowdialog" set so the welcome dialog shows only once.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Class<?> topic;
        switch (view.getId()) {
            case R.id.btnnumbertowords:
                topic = NumberToWords.class;
                break;
            case R.id.btnwordstonumbers:
                topic = WordsToNumbers.class;
                break;
            case R.id.btnexpandedform:
                topic = ExpandedForm.class;
                break;
            case R.id.btnplacevalue:
                topic = PlaceValue.class;
                break;
            case R.id.btntables:
                topic = tables.class;
                break;
            case R.id.btnmultiplication:
                topic = multiplication.class;
                break;
            case R.id.btnmultiplication32:
                topic = multiplication32.class;
                break;
            case R.id.btntime:
                topic = TimeHomePage.class;
                break;
            default:
                return;
        }
        startActivity(new Intent(MainActivity.this, topic));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] buttons = {R.id.btnnumbertowords, R.id.btnwordstonumbers, R.id.btnexpandedform,
                R.id.btnplacevalue, R.id.btntables, R.id.btnmultiplication,
                R.id.btnmultiplication32, R.id.btntime};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        if (!getIntent().getBooleanExtra("Dontshowdialog", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.pick_topic)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
