/*
 * Home activity that shows five fixed topic names in a two-column grid through ContentAdapter.
 */
package com.dorvovo.maths.homescreen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovo.maths.R;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen extends AppCompatActivity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		// Insertion order is display order. With two columns, the five labels fill three rows, and
		// the last row holds only Tables.
		List<String> questions = new ArrayList<>();
		questions.add("Number in Words");
		questions.add("Words to Numbers");
		questions.add("Expanded Form");
		questions.add("Place Value" );
		questions.add("Tables");
		RecyclerView rvQuestions = findViewById(R.id.rvcontents);
		rvQuestions.setLayoutManager(new GridLayoutManager(this,2));
		// No click listener is set here or in the adapter, so the grid only displays the labels.
		rvQuestions.setAdapter(new ContentAdapter(questions));
		
	}
}
