/*
 * Gives read access to the questions.db database shipped in assets. open copies the asset to the
 * app's database path once, and initialize opens that copy read-only. Each loadCategoryN runs one
 * query for its number and maps the rows to QuestionBank objects, and close releases the
 * connection. Calls must come in this order: initialize needs the file that open sets, and the
 * loaders need the database from initialize.
 */
package com.meldarix.anatomypronoads.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the quiz questions from the SQLite database shipped in assets, which is copied to the
 * app's database path on first use.
 */
public class QuestionDatabase {

    /**
     * Used both as the asset name and as the file name under the database path.
     */
    private static final String NAME = "questions.db";

    private final Context context;
    private File file;
    private SQLiteDatabase database;

    public QuestionDatabase(Context context) {
        this.context = context;
    }

    /** Copies the shipped database to the app's database path unless it is there already. */
    public void open() {
        file = context.getDatabasePath(NAME);
        // An existing copy is kept as it is, so a changed asset does not replace it.
        if (file.exists()) {
            return;
        }
        // The databases directory may not exist yet on a fresh install. mkdirs returns false,
        // without failing, when the directory is already there.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream. For
            // example, a 10000-byte asset is written as 8192 bytes and then 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Deletes the partial file so the next open does not find it and skip the copy.
            file.delete();
            throw new IllegalStateException("Cannot copy " + NAME, e);
        }
    }

    public void initialize() {
        // Fails with a NullPointerException if open has not run first, because file is still null.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Each numbered loader is a fixed shortcut for loadCategory with that same number.
     */
    public List<QuestionBank> loadCategory0() {
        return loadCategory(0);
    }

    public List<QuestionBank> loadCategory1() {
        return loadCategory(1);
    }

    public List<QuestionBank> loadCategory2() {
        return loadCategory(2);
    }

    public List<QuestionBank> loadCategory3() {
        return loadCategory(3);
    }

    public List<QuestionBank> loadCategory4() {
        return loadCategory(4);
    }

    public List<QuestionBank> loadCategory5() {
        return loadCategory(5);
    }

    public List<QuestionBank> loadCategory6() {
        return loadCategory(6);
    }

    public List<QuestionBank> loadCategory7() {
        return loadCategory(7);
    }

    private List<QuestionBank> loadCategory(int category) {
        List<QuestionBank> list = new ArrayList<>();
        // The category is bound as a query argument, and rows come back in id order. A category
        // with no rows gives an empty list.
        Cursor cursor = database.rawQuery("SELECT question, correct, wrong1, wrong2, wrong3 FROM questions"
                + " WHERE category = ? ORDER BY id", new String[]{String.valueOf(category)});
        while (cursor.moveToNext()) {
            QuestionBank question = new QuestionBank();
            // Column indexes follow the SELECT list: 0 is the question, 1 the correct answer, and
            // 2 to 4 the wrong answers.
            question.questionText = cursor.getString(0);
            question.correctAnswer = cursor.getString(1);
            question.wrongAnswer1 = cursor.getString(2);
            question.wrongAnswer2 = cursor.getString(3);
            question.wrongAnswer3 = cursor.getString(4);
            list.add(question);
        }
        cursor.close();
        return list;
    }

    public void close() {
        // Does nothing if initialize never ran.
        if (database != null) {
            database.close();
        }
    }
}
