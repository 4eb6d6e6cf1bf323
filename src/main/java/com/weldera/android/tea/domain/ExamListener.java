/*
 * Callbacks Exam fires on start, question change, each answer and finish.
 */
package com.weldera.android.tea.domain;

public interface ExamListener {
    void examStart(Exam exam);
    void questionChanged(Exam exam, Question question);
    void answered(Exam exam, Question question, Object answer);
    void examFinished(Exam exam);
}
