/*
 * Builds the start screen. On a fresh start it adds the region and system fragments into their
 * containers. It pairs three tab views with three page views by index and shows the first pair.
 * The quiz page is a plain list of the test_array strings, and tapping row K starts MediQuiz with
 * K under "id_position_quiz" and a left slide. showTab relies on onCreate having filled tabs and
 * pages first.
 */
package com.meldarix.anatomypronoads.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldarix.anatomypronoads.R;
import com.meldarix.anatomypronoads.fragments.PositionFragment;
import com.meldarix.anatomypronoads.fragments.SystemFragment;

/**
 * Start screen: three tabs with the region menu, the system menu and the list of quizzes. Quiz
 * item K opens MediQuiz with K under the "id_position_quiz" extra.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel arrays: tabs[i] shows pages[i]. Both must keep the same length and order, because
     * showTab walks them with one index.
     */
    private View[] tabs;
    private View[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Runs only on a fresh start. After recreation the fragment manager restores both
        // fragments itself, and adding them again would put duplicates in the same containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.regions, new PositionFragment())
                    .add(R.id.systems, new SystemFragment())
                    .commit();
        }

        tabs = new View[]{findViewById(R.id.tab_regions), findViewById(R.id.tab_systems), findViewById(R.id.tab_quizzes)};
        pages = new View[]{findViewById(R.id.regions), findViewById(R.id.systems), findViewById(R.id.quizzes)};
        // Starts on the regions page with the other two pages hidden.
        showTab(tabs[0]);

        ListView quizzes = (ListView) findViewById(R.id.quizzes);
        quizzes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.test_array)));
        quizzes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, MediQuiz.class);
                // The row position is passed as the quiz number, so row 5 sends 5. The order of
                // test_array therefore decides which quiz each row opens.
                intent.putExtra("id_position_quiz", position);
                startActivity(intent);
                // Called right after startActivity so the slide applies to this launch in place of
                // the default transition.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    /** Tab bar handler (android:onClick): shows the page of the tapped tab and hides the others. */
    public void showTab(View tab) {
        // A view that is none of the three tabs deselects every tab and hides every page.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(tabs[i] == tab);
            pages[i].setVisibility(tabs[i] == tab ? View.VISIBLE : View.GONE);
        }
    }
}
