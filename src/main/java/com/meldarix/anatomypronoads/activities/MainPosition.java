/*
 * Detail screen for one entry of two parallel string arrays. The constructor fixes the extra key
 * and the name and text arrays, and onCreate reads the int extra as an index into both. Subclasses
 * pass their own key and arrays through the protected constructor, while the public no-argument
 * one is used for regions. Up and back both leave with a right slide, the reverse of the left
 * slide used to open the screen.
 */
package com.meldarix.anatomypronoads.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.meldarix.anatomypronoads.R;

/**
 * Shows one body region, chosen by the "key_position" extra, with its name as the title and its
 * short text. MainSystem does the same for the body systems.
 */
public class MainPosition extends AppCompatActivity {

    /**
     * Set by the constructor before onCreate runs, so onCreate can read them.
     */
    private final String key;
    private final int namesId;
    private final int textsId;

    public MainPosition() {
        // Android creates activities through the no-argument constructor, so each subclass needs
        // its own one that calls the protected constructor.
        this("key_position", R.array.position_names, R.array.position_texts);
    }

    protected MainPosition(String key, int namesId, int textsId) {
        this.key = key;
        this.namesId = namesId;
        this.textsId = textsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives index 0, the first entry. An index past either array's end throws
        // ArrayIndexOutOfBoundsException, so the names and texts arrays must have equal length.
        int index = getIntent().getIntExtra(key, 0);
        getSupportActionBar().setTitle(getResources().getStringArray(namesId)[index]);
        ((TextView) findViewById(R.id.tvText)).setText(getResources().getStringArray(textsId)[index]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the toolbar's up arrow through onBackPressed so both exits play the same
            // transition.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Comes after super.onBackPressed, which finishes the screen, so the right slide replaces
        // the closing animation.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
