/*
 * Runs one pass through an ExamPaper: next() fetches questions and answer() grades the current
 * one, adding its share to a percentage score. Each step is reported to the listener. The listener
 * must be set before next() or answer() is called. Each question takes exactly one answer.
 */
package com.weldera.android.tea.domain;

public class Exam {
    /**
     * Sentinel that replaces a graded question, so a second answer throws and isFirstTime stays
     * false.
     */
    private static final Question ANSWERED = new Question() {
        @Override
        public boolean isAnswerRight(Object answer) {
            return false;
        }
    };
    private ExamPaper paper;
    private Question question;
    private ExamListener listener;
    private float score;

    public Exam(ExamPaper paper) {
        this.paper =  paper;
    }

    public boolean hasNext() {
        return paper.hasNext();
    }

    public void next() {
        if (!hasNext()) {
            listener.examFinished(this);
        } else {
            if (isFirstTime()) listener.examStart(this);
            question = paper.next();
            listener.questionChanged(this, question);
        }
    }

    private boolean isFirstTime() {
        return question == null;
    }

    public void setExamListener(ExamListener listener) {
        this.listener = listener;
    }

    public void answer(Object answer) {
        if (question == null) {
            throw new IllegalStateException("You haven't chosen a question to answer.");
        }

        if (question == ANSWERED) {
            throw new IllegalStateException("Question was answered.");
        }

        Question answered = question;
        question = ANSWERED;

        updateScore(answered, answer);

        listener.answered(this, answered, answer);
    }

    /**
     * Each right answer adds 100 divided by the question count. With 4 questions, three right
     * answers give 75.
     */
    private void updateScore(Question answered, Object answer) {
        this.score = this.score +
                (answered.isAnswerRight(answer)?100f/paper.getQuestionCount():0);
    }

    public float getScore() {
        return score;
    }
}
