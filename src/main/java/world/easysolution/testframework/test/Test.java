/*
 * Holds the ordered question list. size treats a null list as empty, and randomizeTest shuffles
 * the list by random pair swaps.
 */
package world.easysolution.testframework.test;

import java.util.List;
import java.util.Random;

public class Test
{
	public List<Question> qa;

	public void randomizeTest(int times)
	{
		Random rand = new Random();
		for(int i=0;i<times;i++)
		{
			int pos1 = Question.randInt(rand,0,qa.size()-1);
			int pos2 = Question.randInt(rand,0,qa.size()-1);
			if(pos1!=pos2)
			{
				Question q1 = qa.get(pos1);
				qa.set(pos1,qa.get(pos2));
				qa.set(pos2,q1);

			}
		}
	}
	public int size()
	{
		if(qa==null) return 0;
		return qa.size();
	}
}
