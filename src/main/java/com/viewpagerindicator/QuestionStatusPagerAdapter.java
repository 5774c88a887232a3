/*
 * Contract for a pager adapter that reports each page's answer status, using one of the three
 * constants below, so tabs can be coloured by status.
 */
package com.viewpagerindicator;

public interface QuestionStatusPagerAdapter {
	
	public static final int QUESTION_STATUS_NOT_ANSWERED = 0;
	public static final int QUESTION_STATUS_WRITE_ANSWER = 1;
	public static final int QUESTION_STATUS_WRONG_ANSWER = 2;

	int getCount();

	int getQuestionStatus(int position);

}
