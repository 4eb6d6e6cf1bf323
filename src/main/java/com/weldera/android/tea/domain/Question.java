/*
 * Grades one answer, returning whether it is right.
 */
package com.weldera.android.tea.domain;

public interface Question {
    boolean isAnswerRight(Object answer);
}
