package com.meldarix.anatomypronoads.activities;

import com.meldarix.anatomypronoads.R;

/**
 * Shows one body system, chosen by the "key_system" extra, as MainPosition shows a region.
 */
public class MainSystem extends MainPosition {

    public MainSystem() {
        super("key_system", R.array.system_names, R.array.system_texts);
    }
}
