package com.meldarix.anatomypronoads.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One multiple-choice question, and the questions of the category that MediQuiz is playing.
 */
public class QuestionBank {

    public static List<QuestionBank> questions = new ArrayList<>();

    public String questionText;
    public String correctAnswer;
    public String wrongAnswer1;
    public String wrongAnswer2;
    public String wrongAnswer3;
}
