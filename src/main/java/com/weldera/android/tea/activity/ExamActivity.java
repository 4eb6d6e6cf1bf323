/*
 * Runs a timed multiple-choice quiz whose questions come from the question provider in random
 * order, read through a cursor wrapped in CursorExamPaper. An Exam drives the sequence and calls
 * back into questionChanged, answered and examFinished. Each question gets a fresh Timer and a
 * Chronometer counting down 30 seconds, and a tick past zero reports an answer of null. Option
 * clicks pass a letter to exam.answer. answered() locks input, colours the options and posts a
 * delayed message whose handler advances the exam. When the exam finishes, the integer score goes
 * to ExamResult, and its result code either restarts the quiz or closes the screen.
 */
package com.weldera.android.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.tea.domain.Exam;
import com.weldera.android.tea.domain.ExamListener;
import com.weldera.android.tea.domain.ExamPaper;
import com.weldera.android.tea.domain.Question;
import com.weldera.android.tea.provider.TeaProvider;
import com.weldera.android.utils.CountDownTransformationMethod;
import com.weldera.android.utils.Timer;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends CustomActivity implements ExamListener
{
	/**
	 * Short pause when the next button is tapped. TIMEOUT_DELAY_MILLIS is the longer pause after
	 * an answer, so the marked colours stay on screen before the next question replaces them.
	 */
	private static final int SWITCH_DELAY_MILLIS = 100;
	private static final int MSG_NEXT_QUESTION = 1;
	private static final int TIMEOUT_DELAY_MILLIS = 1500;
	/**
	 * Seconds allowed per question. The countdown display uses it directly, and the timeout check
	 * multiplies it by MILLIS_IN_SECOND (30 * 1000 = 30000 ms).
	 */
	private static final int ANSWER_INTERVAL = 30;
	private static final int MILLIS_IN_SECOND = 1000;
	private static final int REQUEST_SHOW_RESULT = 100;

	private Chronometer timeRemaining;
	private ViewGroup optionLayout;
	/**
	 * Held as the concrete type so currentQuestion and getRemaining can be read, which ExamPaper
	 * does not expose.
	 */
	private CursorExamPaper paper;
	private Exam exam;
	private Handler handler;
	/**
	 * Replaced for every question, and onStart and onStop pause and resume whichever timer is
	 * current.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam);
		setTitle(R.string.exam);
		initComponents();
		timer = new Timer();
		reInit();
	}

	/**
	 * Runs on creation and again when the result screen asks for another round. It builds a new
	 * cursor, paper, handler and exam, then calls exam.next() to show the first question. The sort
	 * order "random()" asks the provider to shuffle the rows on every query.
	 */
	private void reInit()
	{
		Cursor cursor = getContentResolver().query(
				TeaProvider.Question.CONTENT_URI, null, null, null, "random()");
		startManagingCursor(cursor);
		paper = new CursorExamPaper(cursor);
		// Only MSG_NEXT_QUESTION is ever sent, so msg.what is not checked. Input is locked before
		// advancing so the old options cannot be answered during the switch.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				disableAnswerQuestion();
				exam.next();
			}
		};
		exam = new Exam(paper);
		exam.setExamListener(this);
		exam.next();
	}

	private void initComponents()
	{
		optionLayout = (ViewGroup)findViewById(R.id.answers);
		timeRemaining = (Chronometer)findViewById(R.id.timeRemaining);
		timeRemaining.setTransformationMethod(CountDownTransformationMethod.smart(ANSWER_INTERVAL));
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchToNextLater(SWITCH_DELAY_MILLIS);
			}
		});
	}

	/**
	 * Clearing any pending message first leaves at most one advance queued. A tap on next during
	 * the post-answer pause therefore replaces that pause instead of skipping a second question.
	 */
	private void switchToNextLater(int delayMillis)
	{
		handler.removeMessages(MSG_NEXT_QUESTION);
		handler.sendMessageDelayed(Message.obtain(handler, MSG_NEXT_QUESTION), delayMillis);
	}

	@Override
	public void examStart(Exam exam)
	{}

	@Override
	public void questionChanged(final Exam exam, Question question)
	{
		// A new timer starts from zero elapsed time, so startTiming sets the chronometer base to
		// the current time.
		timer = new Timer();
		startTiming();
		timeRemaining.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
		{
			@Override
			public void onChronometerTick(Chronometer chronometer)
			{
				// The isStart() guard means ticks after onStop has stopped the timer cannot time
				// the question out. A null answer is never right, so the correct option gets the
				// prompt colour.
				if (timer.isStart() && timer.timeRemaining(ANSWER_INTERVAL * MILLIS_IN_SECOND) <= Timer.NO_REMAINING)
					answered(exam, paper.currentQuestion, null);
			}
		});

		// This cast requires every question coming from the paper to be a MyQuestion, which
		// CursorExamPaper guarantees.
		final MyQuestion current = (MyQuestion)question;
		((TextView)findViewById(R.id.remaining)).setText(String.valueOf(paper.getRemaining()));
		((TextView)findViewById(R.id.question)).setText(current.getTitle());
		optionLayout.removeAllViews();
		for (final String option : current.getOptions())
		{
			// An empty option ends the list. A question with only A to C filled in shows three
			// options, and any later non-empty ones are skipped.
			if (option.equals(""))
				break;
			final TextView optionView = createOption();
			// The label comes from the child count before the view is added, so the first option
			// is "A", the second "B", and so on.
			optionView.setText(optionLabel(optionLayout.getChildCount()) + "、" + option);
			optionLayout.addView(optionView);
		}
	}

	private void startTiming()
	{
		// The base is shifted back by timer.timeElapsed(), so the display resumes from that offset
		// rather than from zero. For example, 12 s elapsed before a stop puts the base 12 s in the
		// past.
		timeRemaining.setBase(SystemClock.elapsedRealtime() - timer.timeElapsed());
		timeRemaining.start();
		timer.start();
	}

	@Override
	public void answered(Exam exam, Question question, Object answered)
	{
		// Input is locked before marking so a second click or a timeout tick cannot report another
		// answer for the same question.
		disableAnswerQuestion();
		markAnswer(question, answered);
		markRightAnswerIfAnswerWrong(question, answered);
		switchToNextLater(TIMEOUT_DELAY_MILLIS);
	}

	private void disableAnswerQuestion()
	{
		timeRemaining.stop();
		timeRemaining.setOnChronometerTickListener(null);
		// Clearing the listeners leaves the old options inert until questionChanged rebuilds the
		// list.
		for (int i = optionLayout.getChildCount(); --i >= 0; )
			optionLayout.getChildAt(i).setOnClickListener(null);
	}

	private void markRightAnswerIfAnswerWrong(Question question, Object answered)
	{
		// On a wrong or null answer, the option whose letter is stored as the correct answer gets
		// the prompt state.
		if (!question.isAnswerRight(answered))
			getOption(((MyQuestion)question).answer).setCurrentState(Option.STATE_PROMPT);
	}

	private void markAnswer(Question question, Object answered)
	{
		getOption(answered).setCurrentState(question.isAnswerRight(answered) ? Option.STATE_RIGHT : 
			Option.STATE_ERROR);
	}

	/**
	 * Maps a letter to a child index: "C" gives 2. A null answer gives -1.
	 */
	private Option getOption(Object answered)
	{
		int pos;
		if (answered == null)
			pos = -1;
		else
			pos = "ABCDE".indexOf((String)answered);
		// no matching option (e.g. timeout): mark a detached one so nothing visible changes
		return pos >= 0 ? (Option)optionLayout.getChildAt(pos) : createOption();
	}

	@Override
	public void examFinished(Exam exam)
	{
		final Intent intent = new Intent(this, ExamResult.class);
		// The float score is truncated toward zero, so 87.5 is sent as 87.
		intent.putExtra(Constants.EXTRA_RESULT, Float.valueOf(exam.getScore()).intValue());
		startActivityForResult(intent, REQUEST_SHOW_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as the one from leaving with back, leaves this screen
		// unchanged.
		if (requestCode == REQUEST_SHOW_RESULT)
		{
			switch (resultCode)
			{
			case ExamResult.RESULT_AGAIN:
				reInit();
				break;
			case ExamResult.RESULT_QUIT:
				finish();
				break;
			default:
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Resumes the chronometer and timer when the screen returns to the foreground, keeping the
		// elapsed offset through startTiming.
		startTiming();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The stopped timer keeps the tick listener from timing out while the screen is stopped.
		timer.stop();
		timeRemaining.stop();
	}

	private Option createOption()
	{
		final Option option = new Option(this);
		option.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The clicked view's position becomes its letter: the third child sends "C" to the
				// exam.
				exam.answer(optionLabel(optionLayout.indexOfChild(v)));
			}
		});
		return option;
	}

	private String optionLabel(int pos)
	{
		// Converts a zero-based index to a letter: 0 gives "A" and 4 gives "E".
		return String.valueOf((char)('A' + pos));
	}

	private static class Option extends TextView
	{
		/**
		 * Each mark is a one-element custom state set. STATE_NORMAL is empty, so it matches any
		 * drawable state.
		 */
		private static final int[] STATE_NORMAL = {}, STATE_PROMPT = {1}, STATE_RIGHT = {2}, STATE_ERROR = {3};
		private int[] currentState;

		private static final int[][] states = new int[][]{STATE_NORMAL, STATE_PROMPT, STATE_RIGHT, STATE_ERROR};

		@SuppressWarnings("deprecation")
		public Option(Context context)
		{
			super(context);
			final StateListDrawable background = new StateListDrawable();
			// StateListDrawable uses the first entry whose states are all present. The empty
			// STATE_NORMAL must therefore be added last, or it would hide the three marks.
			background.addState(STATE_PROMPT, getResources().getDrawable(R.drawable.prompt_answer_bg));
			background.addState(STATE_RIGHT, getResources().getDrawable(R.drawable.right_answer_bg));
			background.addState(STATE_ERROR, getResources().getDrawable(R.drawable.error_answer_bg));
			background.addState(STATE_NORMAL, getResources().getDrawable(R.drawable.answer_bg));
			setBackgroundDrawable(background);
			final TextPaint paint = getPaint();
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.answer_font_size));
			setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			setTextColor(Color.BLACK);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().
					getDimensionPixelSize(R.dimen.answer_width), getResources()
					.getDimensionPixelSize(R.dimen.answer_height));
			setPadding(getResources().getDimensionPixelSize(R.dimen.answer_padding), 0, 0, 0);
			setLayoutParams(params);
			params.topMargin = getResources().getDimensionPixelSize(R.dimen.answer_margin);
			setGravity(Gravity.LEFT | Gravity.CENTER);

			setSingleLine();
		}

		// the drawable state is exactly the marked answer state
		@Override
		protected int[] onCreateDrawableState(int extraSpace)
		{
			// Returns only the mark instead of merging in TextView's own states, so the background
			// depends on the mark alone.
			return currentState;
		}

		/**
		 * refreshDrawableState makes the view call onCreateDrawableState again and redraw the
		 * matching background.
		 */
		public void setCurrentState(int[] state)
		{
			currentState = state;
			refreshDrawableState();
		}
	}

	/**
	 * answer holds the letter read from AnswerCorrect. isAnswerRight uses equals, so a null answer
	 * is never right.
	 */
	private static class MyQuestion implements Question
	{
		private final String title;
		private final List<String> options;
		private final String answer;

		public MyQuestion(String title, List<String> options, String answer)
		{
			this.title = title;
			this.options = options;
			this.answer = answer;
		}

		public String getTitle()
		{
			return title;
		}

		public List<String> getOptions()
		{
			return options;
		}

		public boolean isAnswerRight(Object answered)
		{
			return answer.equals(answered);
		}
	}

	/**
	 * Each next() moves the cursor one row and builds a question from its columns. currentQuestion
	 * keeps the last one built so a timeout can report which question it belongs to.
	 */
	private static class CursorExamPaper implements ExamPaper
	{
		private final Cursor cursor;
		public Question currentQuestion;

		public CursorExamPaper(Cursor cursor)
		{
			this.cursor = cursor;
		}

		public boolean hasNext()
		{
			// Reports more questions until the cursor sits on the last row.
			return !cursor.isLast();
		}

		public Question next()
		{
			if (cursor.moveToNext())
			{
				final String answer = cursor.getString(cursor.getColumnIndex("AnswerCorrect"));
				final String title = cursor.getString(cursor.getColumnIndex("title"));
				final List<String> options = new ArrayList<String>(5);
				options.add(cursor.getString(cursor.getColumnIndex("AnswerA")));
				options.add(cursor.getString(cursor.getColumnIndex("AnswerB")));
				options.add(cursor.getString(cursor.getColumnIndex("AnswerC")));
				options.add(cursor.getString(cursor.getColumnIndex("AnswerD")));
				options.add(cursor.getString(cursor.getColumnIndex("AnswerE")));
				return currentQuestion = new MyQuestion(title, options, answer);
			}
			// Reached when the cursor has no further row to move to.
			throw new IllegalStateException();
		}

		public int getQuestionCount()
		{
			return cursor.getCount();
		}

		public int getRemaining()
		{
			// The position is the zero-based index of the current row. With 10 questions, the
			// first shows 10 remaining and the last shows 1.
			return getQuestionCount() - cursor.getPosition();
		}
	}
}
