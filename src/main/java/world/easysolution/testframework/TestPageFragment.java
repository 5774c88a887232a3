/*
 * Shows one question of the test held in TrainActivity.test.qa: the question text, up to six
 * answer buttons and an optional image loaded from the app assets for the current theme. Answer
 * state lives in Settings, keyed by questionNumber, not in the fragment. updateButtonStatuses
 * repaints the buttons from that stored state each time the view is built and after each click. A
 * click on an unanswered question stores the answer, bumps the answered count, sets the status,
 * repaints and reports to the attached activity through OnStatusListener. A wrong answer instead
 * shows btnContinue unless every question is now answered, and Continue sends the report later.
 */
package world.easysolution.testframework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

/**
 * This fragment represents a single question page,
 * containing question info and answer options.
 */
public final class TestPageFragment extends Fragment {

    /**
     * Serves both as the index into TrainActivity.test.qa and as the key for every Settings read
     * and write, so it must be a valid index into qa whenever the view is built or a button is
     * clicked.
     */
    private int questionNumber = 0; // question id shown on this page

    /**
     * Buttons are one-based: btnAnswerN shows answer list entry N-1 and stands for answer N, the
     * number compared with indexOfRightAnswer and stored by setUserAnswer.
     */
    private Button btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4, btnAnswer5, btnAnswer6, btnContinue;
    private TextView tvQuestion;
    private ImageView imgQuestion;
    /**
     * Holds the inflated layout from onCreateView, which the fields above are looked up from.
     */
    private View rootView;

    /**
     * Receives every answer outcome and every Continue press, and is assigned only in onAttach.
     */
    private OnStatusListener onStatusListener;

    /**
     * The framework uses this public no-argument constructor when it rebuilds the fragment, so
     * questionNumber starts at 0 here and is then read back from the saved Bundle in onCreate and
     * onCreateView.
     */
    public TestPageFragment() {
        this.questionNumber = 0;
    }

    // Creates the page for the given question.
    public TestPageFragment(int questionNumber) {
        // The value lives only in the field; onSaveInstanceState is what carries it across a
        // rebuild, since no arguments Bundle is set.
        this.questionNumber = questionNumber;
    }

    /**
     * This is the Activity overload of onAttach, which hands over the host activity that is
     * checked for the listener interface.
     */
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The cast throws ClassCastException when the host does not implement
            // OnStatusListener, and the catch below swallows it.
            onStatusListener = (OnStatusListener) activity;
        }
        catch (final ClassCastException e)
        {
            // The listener stays unset if the activity does not implement it.
        }
    }

    /**
     * Reads questionNumber back before any view exists, so a rebuilt page points at the same
     * question as before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as the Fragment lifecycle requires.
        super.onCreate(savedInstanceState);
        // A page restored without its view saves its state again before onCreateView runs.
        if (savedInstanceState != null) questionNumber = savedInstanceState.getInt("questionNumber", questionNumber);
    }

    //Save our own state:
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save our own state first:
        outState.putInt("questionNumber", questionNumber);
        // Reports false when no view was ever created, because btnContinue is then null. For
        // example, a page saved before onCreateView stores false, and its rebuilt view starts with
        // Continue hidden.
        outState.putBoolean("continueVisible", btnContinue != null && btnContinue.getVisibility() == View.VISIBLE);
        // Call super to save state of the fragment's view hierarchy:
        super.onSaveInstanceState(outState);
    }

    /**
     * Paints the right answer with btn_shape_write, the user's wrong pick with btn_shape_wrong and
     * every other button with btn_shape. For example, with right answer 3, user answer 5 and
     * status WRONG, button 3 goes green, button 5 goes red, and buttons 1, 2, 4 and 6 are reset.
     * While the question is unanswered, nothing is touched and the layout's own backgrounds stay.
     */
    private void updateButtonStatuses()
    {
        // Both values are read fresh from Settings on each call, so callers must store the status
        // before calling this for the repaint to reflect it.
        final int questionStatus = Settings.getQuestionStatus(getContext(), questionNumber);
        final int userAnswer = Settings.getUserAnswer(getContext(), questionNumber);
        // Stays -1 when the question is unanswered or when indexOfRightAnswer is outside 1..6, and
        // then no button is spared as the right one in the reset pass.
        int rightAnswer = -1;

        //Currently selected right or wrong answer visual style:
        if(questionStatus != Settings.QUESTION_STATUS_NOT_ANSWERED) {
            // Mark right answer:
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 1) {
                btnAnswer1.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 1;
            }
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 2) {
                btnAnswer2.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 2;
            }
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 3) {
                btnAnswer3.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 3;
            }
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 4) {
                btnAnswer4.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 4;
            }
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 5) {
                btnAnswer5.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 5;
            }
            if (TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 6) {
                btnAnswer6.setBackgroundResource(R.drawable.btn_shape_write);
                rightAnswer = 6;
            }
        }
        // Only a WRONG status paints the user's pick red. Under a RIGHT status, the user's pick is
        // the right answer already painted above.
        if(questionStatus == Settings.QUESTION_STATUS_WRONG_ANSWER) {
            // Marker wrong answer:
            if(userAnswer == 1) {
                btnAnswer1.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
            if(userAnswer == 2){
                btnAnswer2.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
            if(userAnswer == 3){
                btnAnswer3.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
            if(userAnswer == 4){
                btnAnswer4.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
            if(userAnswer == 5){
                btnAnswer5.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
            if(userAnswer == 6){
                btnAnswer6.setBackgroundResource(R.drawable.btn_shape_wrong);
            }
        }
        // The reset skips both the right answer and the user's answer, so it never overwrites the
        // colours just set. For example, with right answer 2 and user answer 2, buttons 1 and 3 to
        // 6 are reset.
        if(questionStatus != Settings.QUESTION_STATUS_NOT_ANSWERED)
        {
            // Reset all the other answers to the default style:
            if(rightAnswer != 1 && userAnswer != 1) btnAnswer1.setBackgroundResource(R.drawable.btn_shape);
            if(rightAnswer != 2 && userAnswer != 2) btnAnswer2.setBackgroundResource(R.drawable.btn_shape);
            if(rightAnswer != 3 && userAnswer != 3) btnAnswer3.setBackgroundResource(R.drawable.btn_shape);
            if(rightAnswer != 4 && userAnswer != 4) btnAnswer4.setBackgroundResource(R.drawable.btn_shape);
            if(rightAnswer != 5 && userAnswer != 5) btnAnswer5.setBackgroundResource(R.drawable.btn_shape);
            if(rightAnswer != 6 && userAnswer != 6) btnAnswer6.setBackgroundResource(R.drawable.btn_shape);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        rootView = inflater.inflate(
                R.layout.testpage_fragment, container, false);

        // Restore our own state first:
        if(savedInstanceState != null)
        {
            // Read again here so the question shown matches the saved one even if this Bundle
            // differs from the one seen in onCreate.
            questionNumber = savedInstanceState.getInt("questionNumber", questionNumber);
        }

        tvQuestion = (TextView) rootView
                .findViewById(R.id.tvQuestion);
        // TrainActivity.test must already be loaded when the view is built, since every field of
        // this page comes from its qa entry.
        tvQuestion.setText(TrainActivity.test.qa.get(questionNumber).question);

        btnAnswer1 = (Button) rootView.findViewById(R.id.btnAnswer1);
        btnAnswer2 = (Button) rootView.findViewById(R.id.btnAnswer2);
        btnAnswer3 = (Button) rootView.findViewById(R.id.btnAnswer3);
        btnAnswer4 = (Button) rootView.findViewById(R.id.btnAnswer4);
        btnAnswer5 = (Button) rootView.findViewById(R.id.btnAnswer5);
        btnAnswer6 = (Button) rootView.findViewById(R.id.btnAnswer6);

        imgQuestion = (ImageView) rootView.findViewById(R.id.imgQuestion);

        btnContinue = (Button) rootView.findViewById(R.id.btnContinue);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so showing it after a
        // wrong answer does not shift the page. A rebuilt page shows it again if it was shown.
        btnContinue.setVisibility(savedInstanceState != null && savedInstanceState.getBoolean("continueVisible") ? View.VISIBLE : View.INVISIBLE);

        // Choose to make it visible or not:
        final int answersCount = TrainActivity.test.qa.get(questionNumber).answer.size();
        // Answer entry i fills button i+1, and buttons past the answer count are GONE so they take
        // no space. For example, 3 answers show buttons 1 to 3 and hide 4 to 6. Answers past the
        // sixth are not shown.
        if (answersCount > 0) {
            btnAnswer1.setText(TrainActivity.test.qa.get(questionNumber).answer.get(0));
            btnAnswer1.setVisibility(View.VISIBLE);
        } else btnAnswer1.setVisibility(View.GONE);
        if (answersCount > 1) {
            btnAnswer2.setText(TrainActivity.test.qa.get(questionNumber).answer.get(1));
            btnAnswer2.setVisibility(View.VISIBLE);
        } else btnAnswer2.setVisibility(View.GONE);
        if (answersCount > 2) {
            btnAnswer3.setText(TrainActivity.test.qa.get(questionNumber).answer.get(2));
            btnAnswer3.setVisibility(View.VISIBLE);
        } else btnAnswer3.setVisibility(View.GONE);
        if (answersCount > 3) {
            btnAnswer4.setText(TrainActivity.test.qa.get(questionNumber).answer.get(3));
            btnAnswer4.setVisibility(View.VISIBLE);
        } else btnAnswer4.setVisibility(View.GONE);
        if (answersCount > 4) {
            btnAnswer5.setText(TrainActivity.test.qa.get(questionNumber).answer.get(4));
            btnAnswer5.setVisibility(View.VISIBLE);
        } else btnAnswer5.setVisibility(View.GONE);
        if (answersCount > 5) {
            btnAnswer6.setText(TrainActivity.test.qa.get(questionNumber).answer.get(5));
            btnAnswer6.setVisibility(View.VISIBLE);
        } else btnAnswer6.setVisibility(View.GONE);

        // Runs after the texts and visibility are set, so a rebuilt page for an answered question
        // shows its earlier result at once.
        updateButtonStatuses();

        // Image offer:
        final String imagePath = TrainActivity.test.qa.get(questionNumber).imagePath;
        // With a null or empty path, no load is started and imgQuestion keeps whatever the layout
        // gives it.
        if(imagePath != null && !imagePath.equals(""))
        {
            TrainActivity.imageLoader.displayImage("assets://testimages/" + Settings.getCurrentThemePath(getContext()).replace(".txt", "") + "/" + imagePath, imgQuestion, TrainActivity.options,null,null);
        }

        // Button listeners:

        btnAnswer1.setOnClickListener(new View.OnClickListener() {
            // Button 1's handler; the handlers for buttons 2 to 6 below repeat it with their own
            // answer number.
            @Override
            public void onClick(View v) {
                // The status is read from Settings rather than from the view, so the guard below
                // also holds after the page is rebuilt.
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    // The answer is stored before the status, so updateButtonStatuses finds both
                    // when it repaints.
                    Settings.setUserAnswer(getContext(), questionNumber, 1);

                    boolean allAnswered = false;
                    // The count is bumped before isAllAnswered is asked, so the check runs with
                    // this answer already counted.
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 1) // If answered correctly:
                    {
                        // The status must be written before the repaint. Otherwise
                        // updateButtonStatuses would still read NOT_ANSWERED and leave every
                        // button unchanged.
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        // The right-answer tally is added before the listener runs, so the
                        // activity sees counts that include this answer.
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        // The last answer is reported straight away. Any earlier wrong answer only
                        // shows Continue, and its report waits for that press.
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Same flow as button 1, but it stores answer 2 and checks it against indexOfRightAnswer.
        btnAnswer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    Settings.setUserAnswer(getContext(), questionNumber, 2);

                    boolean allAnswered = false;
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 2) // If answered correctly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Same flow as button 1 for answer 3.
        btnAnswer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    Settings.setUserAnswer(getContext(), questionNumber, 3);

                    boolean allAnswered = false;
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 3) // If answered correctly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Same flow as button 1 for answer 4.
        btnAnswer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    Settings.setUserAnswer(getContext(), questionNumber, 4);

                    boolean allAnswered = false;
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 4) // If answered correctly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Same flow as button 1 for answer 5.
        btnAnswer5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    Settings.setUserAnswer(getContext(), questionNumber, 5);

                    boolean allAnswered = false;
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 5) // If answered correctly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Same flow as button 1 for answer 6.
        btnAnswer6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int challengeStatus = Settings.getQuestionStatus(getContext(), questionNumber);

                if(challengeStatus == Settings.QUESTION_STATUS_NOT_ANSWERED) // No multiclicking allowed.
                {
                    Settings.setUserAnswer(getContext(), questionNumber, 6);

                    boolean allAnswered = false;
                    Settings.addQuestionAnsweredCount(getContext());
                    if(Settings.isAllAnswered(getContext(), TrainActivity.test.qa.size())) allAnswered = true;

                    if(TrainActivity.test.qa.get(questionNumber).indexOfRightAnswer == 6) // If answered correctly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_RIGHT_ANSWER);
                        updateButtonStatuses();
                        Settings.addQuestionAnsweredRight(getContext());
                        onStatusListener.onQuestionAnswered(true, allAnswered);
                    }
                    else // If answered INcorrectly:
                    {
                        Settings.setQuestionStatus(getContext(), questionNumber, Settings.QUESTION_STATUS_WRONG_ANSWER);
                        updateButtonStatuses();
                        if(allAnswered) {
                            onStatusListener.onQuestionAnswered(false, allAnswered);
                        } else {
                            btnContinue.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Delivers the deferred report of a wrong answer that was not the last one, which is why
        // both flags are passed as false.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden again before reporting. An invisible view takes no clicks, so the report
                // cannot be sent twice from this page.
                btnContinue.setVisibility(View.INVISIBLE);
                onStatusListener.onQuestionAnswered(false, false);
            }
        });

        // The click handlers read questionNumber when they run, not when they are set up, so they
        // follow whatever value the field holds then.
        return rootView;
    }

    /**
     * Our Interface so the TrainActivity will know.
     */
    public interface OnStatusListener {

        /**
         * TrainActivity will get this callback from this fragment as registered onStatusListener.
         */
        void onQuestionAnswered(boolean isRightAnswer, boolean allQuestionsAnswered);
    }
}
