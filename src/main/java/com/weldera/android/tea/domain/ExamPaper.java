/*
 * Supplies questions in order; the count sets each question's score weight.
 */
package com.weldera.android.tea.domain;

public interface ExamPaper {
    int getQuestionCount();
    boolean hasNext();
    Question next();
}
