/*
 * Renders one tab of the pager indicator: a text label and a coloured strip that reflect the
 * question's answer status and whether the tab is selected. setQuestionStatus and setSelected each
 * read the state stored by the other. For unanswered questions the text colour follows selection
 * whichever is called last. For answered questions the text keeps the status colour. The label
 * background always follows selection, and onMeasure caps the width when mMaxTabWidth is positive.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import world.easysolution.pddsigns.R;

public class TabView extends FrameLayout {
	
	private TextView tvText1;
	private TextView tvLine;
	
	public int mIndex;
	/**
	 * Package-private so the indicator can set the cap; 0 or less means no limit.
	 */
	int mMaxTabWidth;
	
	/**
	 * Kept so setSelected knows whether it may override the text colour.
	 */
	private int questionStatus = QuestionStatusPagerAdapter.QUESTION_STATUS_NOT_ANSWERED;
	private boolean selected = false;
	private int colorSelected;
	private int colorUnselected;
	private int colorNotAnswered;
	private int colorWrite;
	private int colorWrong;
	private View root;

	public TabView(Context context) {
		super(context);
		root = LayoutInflater.from(context).inflate(R.layout.simple_tab, this);
		tvText1 = (TextView) root.findViewById(R.id.text1);
		tvLine = (TextView) root.findViewById(R.id.text2);
		
		colorSelected = Color.argb(255, 51, 181, 229);
		colorWrite = Color.argb(255, 0, 238, 0);
		colorWrong = Color.argb(255, 255, 0, 0);

		colorUnselected = Color.argb(255, 250, 253, 255);
		colorNotAnswered = Color.argb(255, 255, 255, 255);
	}

	public void setQuestionStatus(int status) {
		questionStatus = status;
		
		// Unanswered: white strip, with text that is white on the blue selected background and
		// black otherwise. A status other than the three constants is stored but changes no
		// colours.
		if(status == QuestionStatusPagerAdapter.QUESTION_STATUS_NOT_ANSWERED){
			tvLine.setBackgroundColor(colorNotAnswered);
			if (selected) {
				tvText1.setTextColor(Color.WHITE);
			} else {
				tvText1.setTextColor(Color.BLACK);
			}
		}
		// Right and wrong answers colour both the strip and the text, and setSelected leaves that
		// text colour alone.
		if(status == QuestionStatusPagerAdapter.QUESTION_STATUS_WRITE_ANSWER){
			tvLine.setBackgroundColor(colorWrite);
			tvText1.setTextColor(colorWrite);
		}
		if(status == QuestionStatusPagerAdapter.QUESTION_STATUS_WRONG_ANSWER){
			tvLine.setBackgroundColor(colorWrong);
			tvText1.setTextColor(colorWrong);
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		
		this.selected = selected;
		if (selected) {
			if(questionStatus == QuestionStatusPagerAdapter.QUESTION_STATUS_NOT_ANSWERED){
				tvText1.setTextColor(Color.WHITE);
			}
			// The label background follows selection only, whatever the status.
			tvText1.setBackgroundColor(colorSelected);
		} else {
			if(questionStatus == QuestionStatusPagerAdapter.QUESTION_STATUS_NOT_ANSWERED){
				tvText1.setTextColor(Color.BLACK);
			}
			tvText1.setBackgroundColor(colorUnselected);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measure if we went beyond our maximum size.
		if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
			// A second measure pass at exactly mMaxTabWidth; for example, content measuring 300 px
			// with a cap of 200 leaves the tab at 200 px.
			super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	public void setText(CharSequence text) {
		tvText1.setText(text);
	}

	public int getIndex() {
		return mIndex;
	}
}
