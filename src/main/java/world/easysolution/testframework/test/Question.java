/*
 * Holds one question's text, its answers, an image path and the 1-based position of the right
 * answer. It can shuffle the answers while keeping that position on the same answer text.
 */
package world.easysolution.testframework.test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Question
{
	public String question;
	public List<String> answer;
	public int indexOfRightAnswer = 0;
	public String imagePath;

	public Question()
	{
		answer = new ArrayList<String>();
	}

	/**
	 * Both ends are inclusive, so min 0 and max 2 yields 0, 1 or 2. max must be at least min, or
	 * nextInt throws.
	 */
	public static int randInt(Random rand,int min, int max) {
		int j = rand.nextInt((max-min)+1)+min;

		return j;
	}
	/**
	 * Makes times random pair draws over the first size answers; a draw of two equal positions
	 * swaps nothing.
	 */
	public void randomize(Random rand,int size,int times)
	{

		for(int i=0;i<times;i++)
		{
			int pos1 = randInt(rand,0,size-1);
			int pos2 = randInt(rand,0,size-1);
			if(pos1!=pos2)
				this.replaceAnswerPos(pos1,pos2);

		}

	}
	public void randomize(Random rand,int times)
	{
		this.randomize(rand, this.answer.size(), times);

	}
	/**
	 * For example, if the right answer is 1 and positions 0 and 2 are swapped, the right text
	 * moves to position 2 and the index becomes 3.
	 */
	private void replaceAnswerPos(int pos1,int pos2)
	{
		String temp = this.answer.get(pos1);
		this.answer.set(pos1, this.answer.get(pos2));
		this.answer.set(pos2, temp);
		// indexOfRightAnswer is 1-based
		if(this.indexOfRightAnswer==pos1+1)
			this.indexOfRightAnswer=pos2+1;
		else
			if(this.indexOfRightAnswer==pos2+1)
				this.indexOfRightAnswer=pos1+1;
	}

}
