/*
 * Builds Test objects from text assets, picking the parser by file name suffix, then can shuffle
 * questions and answers and trim to a question limit. loadTest(Context) is the path the activity
 * uses: the theme path comes from Settings, shuffling is on, and the limit comes from a string
 * resource. The other public methods write asset data to external storage: an XML export of the
 * current theme, a sorted union of all lines under test_union, and a split of a combined test back
 * into one file per test_union asset.
 */
package world.easysolution.testframework.test;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;
import world.easysolution.testframework.utils.Utils;

public class TestLoader
{
	public static Test loadTest(Context context)
	{
		String questionConstrain = context.getString(R.string.question_constrain_count);
		// The resource must parse as an integer, or parseInt throws; a value of 0 means no limit.
		int questionCount = Integer.parseInt(questionConstrain);
		return loadTest(context, Settings.getCurrentThemePath(context), true,questionCount);
	}


	/**
	 * Loads the current theme unshuffled and unlimited and writes it as XML, with an empty
	 * Question element and ".png" removed from image names. The first answer is always written as
	 * correct and the next two as wrong, so each question needs three answers and an image path.
	 * I/O errors are only printed.
	 */
	public static void doXMLTest(Context context)
	{
		String filePath = Settings.getCurrentThemePath(context);
		Test test = TestLoader.loadTest(context, filePath, false,0);
		List<Question> q = test.qa;
		String xmlData = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><QuestionDatabase xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
		for(int i=0;i<test.size();i++)
		{
			String image = q.get(i).imagePath;
			List<String> answer = q.get(i).answer;
			String a1 = answer.get(0);
			String a2 = answer.get(1);
			String a3 = answer.get(2);
			xmlData = xmlData+"<Questions>\n  <Question></Question>";
			xmlData = xmlData+ "\n    <Image>"+TextUtils.htmlEncode(image.replace(".png", ""))+"</Image>";
			xmlData = xmlData+ "\n  <Answers>";	
			xmlData = xmlData+ "\n    <Choices correct=\"true\">"+TextUtils.htmlEncode(a1)+"</Choices>";
			xmlData = xmlData+ "\n    <Choices correct=\"false\">"+TextUtils.htmlEncode(a2)+"</Choices>";
			xmlData = xmlData+ "\n    <Choices correct=\"false\">"+TextUtils.htmlEncode(a3)+"</Choices>";
			xmlData = xmlData+ "\n  </Answers>\n</Questions>\n";	
		}
		xmlData = xmlData+ "</QuestionDatabase>";
		try {
			/* Создаем файл, куда сохранять данные */
			File myFile = new File(Environment.getExternalStorageDirectory(), filePath+".xml");
			/* Записываем данные в файл */
			FileOutputStream fOut = new FileOutputStream(myFile);
			PrintWriter pw = new PrintWriter(fOut);
			pw.print(xmlData);
			pw.flush();
			pw.close();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Makes size*5 random pair draws, so 20 questions give 100 draws. An empty test gives 0 draws,
	 * so randInt is never called with max -1.
	 */
	public static void randomizeTest(Test t)
	{
		int times = t.size()*5;
		Random rand = new Random();
		for(int i=0;i<times;i++)
		{
			int pos1 = Question.randInt(rand,0,t.size()-1);
			int pos2 = Question.randInt(rand,0,t.size()-1);
			if(pos1!=pos2)
			{
				Question q1 = t.qa.get(pos1);
				t.qa.set(pos1,t.qa.get(pos2));
				t.qa.set(pos2,q1);

			}
		}
	}

	/**
	 * Copies the first count questions in order into a new Test that shares the same Question
	 * objects. A count above size keeps every question, and a count of 0 or less gives an empty
	 * test.
	 */
	public static Test constrainTest(Test test,int count)
	{
		Test tc = new Test();
		tc.qa= new ArrayList<Question>();
		int i=0;
		while(i<test.size() && tc.size()<count)
		{
			tc.qa.add(test.qa.get(i));
			i++;
		}

		return tc;
	}

	/**
	 * The suffixes .type2.txt and .type3.txt select the line-based parsers, and any other name
	 * uses the fixed-block format.
	 */
	public static Test loadTest(Context c,String filename,boolean random, int questionCount)
	{
		Test t;
		if(filename.endsWith(".type2.txt"))
		{
			t = parseSimpleTextTest2(c, filename,random);
		}
		else
			if(filename.endsWith(".type3.txt"))
			{
				t = parseSimpleTextTest3(c, filename,random);
			}else
			{
				t = parseSimpleTextTest(c, filename,random);
			}
		// Questions are shuffled before trimming, so with random on, a limit keeps a random
		// subset.
		if(random)
			randomizeTest(t);
		if(questionCount!=0)
			t=constrainTest(t, questionCount);
			
		return t;
	}
	private static boolean isEqualAnswers(Question q)
	{
		for(int i=0;i<q.answer.size();i++)
		{
			String eq1 = q.answer.get(i);
			for(int j=0;j<q.answer.size();j++)
			{
				if(i==j) continue;
				String eq2 = q.answer.get(j);
				if(eq1.equals(eq2))
				{
					return true;
				}
			}
		}
		return false;
	}
	private static Test checkTest(Test test)
	{
		Test tc = new Test();
		tc.qa= new ArrayList<Question>();
		for(int i=0;i<test.size();i++)
		{
			Question tmp = test.qa.get(i);
			if(isEqualAnswers(tmp))
				tc.qa.add(tmp);
		}
		return tc;
	}
	private static Test parseSimpleTextTest(Context c,String fileName,boolean random)
	{
		Test t = new Test();
		String text = Utils.readTextFromAssetsFile(c, fileName);
		String[] lines = text.split("\n");
		int questionCount = Integer.parseInt(lines[0]);
		t.qa= new ArrayList<Question>();
		Random rand = new Random();
		for(int i=0,index=2;i<questionCount;i++)
		{
			Question q = new Question();

			q.question = lines[index].replace("|--|", "\n");
			index++;
			q.answer.add(lines[index].replace("|--|", "\n"));
			index++;
			q.answer.add(lines[index].replace("|--|", "\n"));
			index++;
			q.answer.add(lines[index].replace("|--|", "\n"));
			index++;
			index++;
			index++;
			index++;
			q.indexOfRightAnswer = Integer.parseInt(lines[index]);
			index++;
			q.imagePath = lines[index];
			index++;
			// Makes 10 swap draws among the three answers.
			if(random)
				q.randomize(rand, 3, 10);
			t.qa.add(q);

		}
		return t;
	}
	/**
	 * A line not starting with "*" starts a new question and is its right answer, at index 1. The
	 * "*" lines that follow are wrong answers, with every "*" removed. Each question is added when
	 * the next one starts, and the last is added after the loop. The question text and image path
	 * stay null.
	 */
	private static Test parseSimpleTextTest2(Context c,String fileName,boolean random)
	{
		Test t = new Test();
		String text = Utils.readTextFromAssetsFile(c, fileName);
		String[] lines = text.split("\n");
		t.qa= new ArrayList<Question>();
		Random rand = new Random();
		Question q=null;
		for(int i=0;i<lines.length;i++)
		{
			String line = lines[i];
			// lines starting with "*" are wrong answers to the preceding question
			if(line.startsWith("*"))
			{
				   q.answer.add(line.replace("*",""));
			}else
			{
				if(q!=null)
				  t.qa.add(q);
				q = new Question();
				q.answer.add(line);
			    q.indexOfRightAnswer = 1;	
               
			}
			// Shuffling happens after each line, so the right answer may move before later wrong
			// answers are added; indexOfRightAnswer follows it through every swap.
			if(random)
				q.randomize(rand, 10);
				
			
			

		}
		t.qa.add(q);
		return t;
	}

	
	/**
	 * Each line becomes a two-answer question. The line itself is the right answer, and the wrong
	 * answer is a copy in which every occurrence of the first vowel found, checked in the order Е,
	 * И, А, О, is swapped. A line with none of these gets two identical answers.
	 */
	private static Test parseSimpleTextTest3(Context c,String fileName,boolean random)
	{
		Test t = new Test();
		String text = Utils.readTextFromAssetsFile(c, fileName);
		String[] lines = text.split("\n");
		t.qa= new ArrayList<Question>();
		Random rand = new Random();
		for(int i=0;i<lines.length;i++)
		{
            String line = lines[i];
			Question q = new Question();
		    q.answer.add(line);
		    q.indexOfRightAnswer = 1;
		    // the wrong answer is the line with one vowel swapped
	     	if(line.contains("Е")) 
			{
				line= line.replace("Е","И");
			}else if(line.contains("И"))
			{
				line= line.replace("И","Е");
			}else if(line.contains("А"))
			{
				line= line.replace("А","О");
			}else	if(line.contains("О"))
			{
				line= line.replace("О","А");
			}
	
			q.answer.add(line);
			if(random)
				q.randomize(rand, 3);
			t.qa.add(q);
		}
		return t;
	}


	/**
	 * Collects the lines of every asset under test_union into a TreeSet, which drops duplicates
	 * and sorts them. It writes them one per line to testAll.txt in external storage, and I/O
	 * errors are only printed.
	 */
	public static void union_tests(Context context)
	{

		try
		{
			String[] file_list = context.getAssets().list("test_union");
			Set<String> qa = new TreeSet<String>();
			File myFile;
			for(int i=0;i<file_list.length;i++)
			{
				String temp = file_list[i];
				String text = Utils.readTextFromAssetsFile(context, "test_union/"+temp);
				String[] lines = text.split("\n");
				for(int j=0;j<lines.length;j++)
				{
					qa.add(lines[j]);
				}
			}

			List<String> tmpList = new ArrayList<String>();
			tmpList.addAll(qa);
			Collections.sort(tmpList);
			String qaText = "";
			for(int i=0;i<tmpList.size();i++)
				qaText=qaText+tmpList.get(i)+"\n";

			// Создадим текстовый файл   testAll.txt

			try {
				/* Создаем файл, куда сохранять данные */
				myFile = new File(Environment.getExternalStorageDirectory(), "testAll" + ".txt");

				/* Записываем данные в файл */
				FileOutputStream fOut = new FileOutputStream(myFile);
				PrintWriter pw = new PrintWriter(fOut);
				pw.print(qaText);
				pw.flush();
				pw.close();
				fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}catch(IOException ioexc){
			ioexc.printStackTrace();
		}

	}

	/**
	 * For each asset in test_union, writes a file of the same name to external storage. The file
	 * holds, in type2 format and in the combined test's order, every question whose right answer
	 * matches a line of that asset, with "*" before each wrong answer.
	 */
	public static void split_tests(Context context)
	{
		try
		{
			// Loads the test unshuffled so that answer 0 stays the right answer, which the
			// matching below relies on.
			Test test = loadTest(context, "testAll.type2.txt",false, 0);
			String[] file_list = context.getAssets().list("test_union");
			for(int i=0;i<file_list.length;i++)
			{
				String text = Utils.readTextFromAssetsFile(context, "test_union/"+file_list[i]);
				String[] lines = text.split("\n");
				String testData = "";
				for(int j=0;j<test.size();j++)
				{
					String answer = test.qa.get(j).answer.get(0);
					boolean found = false;
					for(int k=0;k<lines.length;k++)
					{
						if(lines[k].equals(answer))
						{
							found=true;
							break;
						}

					}
					if(found)
					{
						testData = testData+answer+"\n";
						for(int k=1;k<test.qa.get(j).answer.size();k++)
						{
							testData = testData+ "*"+test.qa.get(j).answer.get(k)+"\n";
						}
					}	
				}


				try {
					/* Создаем файл, куда сохранять данные */
					File myFile = new File(Environment.getExternalStorageDirectory(), file_list[i]);

					/* Записываем данные в файл */
					FileOutputStream fOut = new FileOutputStream(myFile);
					PrintWriter pw = new PrintWriter(fOut);
					pw.print(testData);
					pw.flush();
					pw.close();
					fOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}

		}catch(IOException ioexc){
			ioexc.printStackTrace();
		}


	}


}
