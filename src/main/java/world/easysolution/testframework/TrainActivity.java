/*
 * Shows a loaded test as swipeable pages, one fragment per question, under a tab indicator whose
 * tabs reflect each question's stored status. A fresh start loads the test through TestLoader, can
 * reset every stored status and answer, sets up the shared image loader, and starts Unity Ads
 * unless the key is unlocked. Pages report answers through onQuestionAnswered, which refreshes the
 * tabs and then either moves to the next unanswered question or, after the last one, shows a score
 * dialog. Statuses and answers are kept in Settings by question index, so they follow the order of
 * the static test.
 */
package world.easysolution.testframework;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.viewpagerindicator.QuestionStatusPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.test.Test;
import world.easysolution.testframework.test.TestLoader;
import world.easysolution.testframework.utils.Settings;

/**
 * Receives answer callbacks from the question pages and ad callbacks from Unity Ads; the static
 * fields can be read by other classes without an instance.
 */
public class TrainActivity extends FragmentActivity implements TestPageFragment.OnStatusListener,IUnityAdsListener {
	private ViewPager pager;
	private TabPageIndicator indicator;

	/**
	 * Replaced on every fresh onCreate and kept when the activity is recreated, so the saved
	 * statuses stay with their questions. TestPageAdapter reads it for its page count.
	 */
	public static Test test;
	public static DisplayImageOptions options;

	/**
	 * Must run before images are requested through imageLoader. The options keep decoded bitmaps
	 * in memory only, scale them exactly to the target view, and use RGB_565, which takes 2 bytes
	 * per pixel instead of 4.
	 */
	public static void initUIL(Context context)
	{
		TrainActivity.initImageLoader(context);
		TrainActivity.imageLoader = ImageLoader.getInstance(); // Получили
		// экземпляр

		// Setup options UIL
		BitmapFactory.Options op = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution, so any downscaling comes from
		// ImageScaleType.EXACTLY.
		op.inSampleSize = 1;

		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.decodingOptions(op)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.simple_tabs);

		// A saved state means the activity was recreated, and keeping the existing static test
		// keeps the question order that the stored statuses refer to by index. A null test means
		// the process was restarted, so a new one is loaded.
		if (b == null || test == null) test = TestLoader.loadTest(self());
		
		// showStatDialog sets this flag for a retake. Every index of the new test is cleared, with
		// -1 as the user answer, and the flag is then reset so the wipe happens only once.
		if(Settings.isNeedClearQuestionData(this))
		{
			for(int i=0;i<test.size();i++)
			{
				Settings.setQuestionStatus(this, i, Settings.QUESTION_STATUS_NOT_ANSWERED);
				Settings.setUserAnswer(this, i, -1);
			}
			Settings.setNeedClearQuestionData(this, false);
		}

		initUIL(this);

		TestPageAdapter adapter = new TestPageAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		// Ads start only when the build enables them and the key is still locked; showStatDialog
		// repeats the same check before showing an ad.
		if(getResources().getBoolean(R.bool.show_ads))
		{
			if(KeyStore.isKeyUnblocked(this)==false)
			{
				UnityAds.initialize(this, getString(R.string.unity_ads), this);
			}
		}
		
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		// Uses the parent-aware overload on Honeycomb and later and the three-argument one on
		// older platforms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			return super.onCreateView(parent, name, context, attrs);
		else
			return super.onCreateView(name, context, attrs);
	}

	/**
	 * LIFO ordering loads the most recently requested image first. Denying multiple sizes keeps
	 * only one cached size per image in memory.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader imageLoader; 


	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The orientation is reapplied on every resume, so a setting changed elsewhere takes
		// effect when the user comes back.
		setRequestedOrientation(new Settings(this).getRequestedOrientation());
	}



	/**
	 * Creates one page per question and gives the indicator each question's stored status by
	 * position.
	 */
	class TestPageAdapter extends FragmentPagerAdapter implements QuestionStatusPagerAdapter {
		public TestPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return new TestPageFragment(position);
		}



		@Override
		public CharSequence getPageTitle(int position) {
			// Tabs are numbered from 1, so position 0 is titled "1".
			return ""+(position+1);
		}

		@Override
		public int getCount() {
			// Reads the static test, so onCreate must load it before the adapter is attached.
			return test.size();
		}

		@Override
		public int getQuestionStatus(int position) {
			return Settings.getQuestionStatus(TrainActivity.this, position);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onStop()
	{

		super.onStop();
	}


	/**
	 * Searches forward from the question after startCheckFrom to the end, then wraps around from 0
	 * up to and including startCheckFrom. It returns -1 when no question is still unanswered. For
	 * example, with 5 questions, a start of 3 and only question 1 unanswered, it checks 4, then 0
	 * and 1, and returns 1.
	 */
	private int searchNextUnanswerQuestion(int startCheckFrom)
	{
		for(int j=startCheckFrom+1;j<test.size();j++){
			int q_status = Settings.getQuestionStatus(this, j);
			if(q_status==Settings.QUESTION_STATUS_NOT_ANSWERED)
			{					
				return j;
			}
		}
		for(int j=0;j<=startCheckFrom;j++){
			int q_status = Settings.getQuestionStatus(this, j);
			if(q_status==Settings.QUESTION_STATUS_NOT_ANSWERED)
			{					
				return j;
			}
		}
		return -1;

	}



	@Override
	public void onQuestionAnswered(boolean result,boolean lastQuestion) {
		// Tabs are refreshed first so the new status shows at once.
		indicator.notifyDataSetChanged();
		if(lastQuestion==true)
		{
			boolean showMark = getResources().getBoolean(R.bool.show_mark);
			showStatDialog(showMark);
			return;
		}
		// After a right answer the pager moves after a 100 ms background pause (WaitTask); after a
		// wrong answer it jumps at once.
		if(result==true)
		{
			new WaitTask().execute();

		}else{
			int currentPage = pager.getCurrentItem();
			int i=searchNextUnanswerQuestion(currentPage);
			if(i!=-1)
			{
				pager.setCurrentItem(i,true);
			}

		}
	}
	
	
	/**
	 * The count shown as answered is the full test size, and wrong is size minus right, so
	 * unanswered questions count as wrong.
	 */
	public void showStatDialog(boolean show_mark)
	{

		if(getResources().getBoolean(R.bool.show_ads))
		{
			if(KeyStore.isKeyUnblocked(this)==false)
			{
				// The ad is shown only if the rewardedVideo placement is ready; otherwise the
				// dialog appears alone.
				if(UnityAds.isReady("rewardedVideo")){
					UnityAds.show(this); //Show Ads
				}
			}
		}

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		String statString = "";
		int size = test.size();
		int current_answered_right = Settings.getCurrentQuestionAnsweredRight(self(), size);
		int percentRight=0;
		// An empty test would divide by zero, so the percentage stays 0 in that case.
		if(size!=0)
		{
			// The value is truncated: 2 right of 3 gives 66, not 67.
			percentRight = (int) ((double)current_answered_right/(size*1.0)*100);
		}
		statString = statString +"Вопросов отвечено: "+size;
		statString = statString +"\nИз них правильно: "+current_answered_right;
		int wrong_answered = size-current_answered_right;
		statString = statString +"\nНеправильно: "+ wrong_answered;
		statString = statString +"\nПроцент правильных ответов: "+ percentRight+"%";
		if(show_mark)
		{
			// The mark drops one step for every two wrong answers. 0–1 wrong gives 5, 2–3 gives 4,
			// 4–5 gives 3, 6–7 gives 2, and 8 or more gives 1.
			int mark = 5;
			if(wrong_answered>=8)
				mark = 1;
			else if(wrong_answered>=6)
				mark = 2;
			else if(wrong_answered>=4)
				mark = 3;
			else if(wrong_answered>=2)
				mark = 4;
			statString = statString +"\nОценка: "+mark;
		}
		ad.setMessage(statString);
		ad.setCancelable(true);
		ad.setNegativeButton(android.R.string.cancel, null);
		// A retake sets the clear flag and starts a new instance with no saved state. Its onCreate
		// therefore loads a newly shuffled test and wipes the stored data, and finish() removes
		// this instance.
		ad.setPositiveButton("Пройти тест еще раз", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Settings.setNeedClearQuestionData(self(), true);
					Intent intent = new Intent(self(), TrainActivity.class);
					startActivity(intent);
					finish();


				}
			});

		ad.create().show();
	}

	/**
	 * Sleeps 100 ms off the UI thread. onPostExecute then runs on the UI thread, where it may
	 * touch pager and indicator.
	 */
	private class WaitTask extends AsyncTask<Object, Void, Void>
	{
		@Override         
		protected void onPreExecute()
		{    
			super.onPreExecute();   
		}   
		@Override         
		protected Void doInBackground(Object... params)
		{         
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;         
		}     
		@Override         
		protected void onPostExecute(Void result)
		{             
			super.onPostExecute(result);


			int currentPage = pager.getCurrentItem();
			int i=searchNextUnanswerQuestion(currentPage);
			if(i!=-1)
			{
				pager.setCurrentItem(i,true);
			}
			indicator.notifyDataSetChanged();

		}     
	}

	/**
	 * Returns the activity as a Context inside anonymous listeners, where this would refer to the
	 * listener.
	 */
	private Context self()
	{
		return this;
	}


	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
	{
		// Errors are only logged; no other callback changes state.
		Log.d("UnityAdsError",message);
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result)
	{
	}

	@Override
	public void onUnityAdsReady(String placementId)
	{
		Log.d("UnityAds","unityads ready");
	}

	@Override
	public void onUnityAdsStart(String placementId)
	{
		Log.d("UnityAds","unityads start");
	}

}
