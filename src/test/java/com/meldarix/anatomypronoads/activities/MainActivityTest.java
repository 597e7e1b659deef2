/*
 * Robolectric tests of the start screen and the two detail screens. Each test gets its own
 * MainActivity, built in the field initializer. tap switches to a tab, checks that the card's page
 * is visible, clicks the card and returns the intent it started. assertShows then builds the
 * target screen from that intent and checks its title, text, up-arrow exit and slide animations.
 * Other tests cover which pages are visible, the extras each card or quiz row sends, and the quiz
 * list's size.
 */
package com.meldarix.anatomypronoads.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.anatomypronoads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric provides activities, resources and a controllable main looper on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly set up
     * activity on the regions tab.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private Intent tap(int tab, View card) {
        assertTrue(main.findViewById(tab).performClick());
        // Runs the work queued on the main looper so the tab switch has settled before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Walks three parents up from the card to reach its page and checks that page is now
        // visible. A change in how deeply the layout nests the card would break this check.
        assertEquals(View.VISIBLE, ((View) card.getParent().getParent().getParent()).getVisibility());
        assertTrue(card.performClick());
        // The enter animation id confirms the card started its screen with the left slide.
        assertEquals(R.anim.anim_slide_in_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // Returns the intent the click started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the screen that the intent names, checks its title and text, and leaves it with home. */
    private void assertShows(Class<? extends MainPosition> screen, Intent intent, int names, int texts, int index) {
        // setup takes the activity through to resumed, so onCreate has already read the extra
        // before the checks.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(main.getResources().getStringArray(names)[index], activity.getSupportActionBar().getTitle());
        assertEquals(main.getResources().getStringArray(texts)[index],
                ((TextView) activity.findViewById(R.id.tvText)).getText().toString());
        // Imitates the toolbar's up arrow. The screen must finish and play the right slide.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void startShowsToolbarAndThreeTabs() {
        assertEquals("Anatomy Pro", main.getSupportActionBar().getTitle());
        String screen = ShadowView.innerText(main.getWindow().getDecorView());
        // The visible text starts with the toolbar title, the three tab labels and the first
        // region names, which shows the regions page is the one on screen.
        assertTrue(screen, screen.startsWith("Anatomy Pro Regions Systems Quizzes Head Neck Thorax"));
        assertEquals(View.GONE, main.findViewById(R.id.systems).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.quizzes).getVisibility());
        assertTrue(main.findViewById(R.id.tab_quizzes).performClick());
        assertEquals(View.GONE, main.findViewById(R.id.regions).getVisibility());
        // One row per quiz, eight in all.
        assertEquals(8, ((ListView) main.findViewById(R.id.quizzes)).getAdapter().getCount());
    }

    @Test
    public void regionCardOpensThatRegion() {
        // Card anato3 must send index 2 and show the third region's name and text.
        Intent intent = tap(R.id.tab_regions, main.findViewById(R.id.regions).findViewById(R.id.anato3));
        assertEquals(MainPosition.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("key_position", -1));
        assertShows(MainPosition.class, intent, R.array.position_names, R.array.position_texts, 2);
    }

    @Test
    public void systemCardOpensThatSystem() {
        // Card anato12 must send index 11 under the system key and open MainSystem, not
        // MainPosition.
        Intent intent = tap(R.id.tab_systems, main.findViewById(R.id.systems).findViewById(R.id.anato12));
        assertEquals(MainSystem.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("key_system", -1));
        assertShows(MainSystem.class, intent, R.array.system_names, R.array.system_texts, 11);
    }

    @Test
    public void quizItemStartsThatQuiz() {
        assertTrue(main.findViewById(R.id.tab_quizzes).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks row 5 through the list's shadow. The row number must arrive unchanged as the
        // extra, with the left slide.
        assertTrue(shadowOf((ListView) main.findViewById(R.id.quizzes)).performItemClick(5));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediQuiz.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("id_position_quiz", -1));
        assertEquals(R.anim.anim_slide_in_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }
}
