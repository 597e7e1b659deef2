package com.meldarix.anatomypronoads.score;

/**
 * Keys of the per-category best scores in the "MyPrefsFileQuiz" preferences.
 */
public class SectionRanges {

    public static String prefKey(int categoryIndex) {
        return "best_score_" + categoryIndex;
    }
}
