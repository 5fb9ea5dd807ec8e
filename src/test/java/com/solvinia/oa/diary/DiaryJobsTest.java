/*
 * Robolectric tests of the diary app: writing a diary and seeing it listed, opening one diary's
 * page straight from an OpDiary extra, and checking that a destroyed reply page has unregistered
 * its broadcast receiver. Each test first signs in through the statically imported OfficeApps
 * helpers and opens the diary app from the main screen, and signOff runs after every test so the
 * next one starts again from logIn.
 */
package com.solvinia.oa.diary;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.diary.activity.AppDiary;
import com.solvinia.oa.diary.activity.AppDiaryReplys;
import com.solvinia.oa.diary.activity.DiaryMainContainer;
import com.solvinia.oa.diary.bean.OpDiary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	/** A diary needs content; posted without a title it is listed under 我的日志 as 工作日志. */
	@Test
	public void writeDiaryAndSeeItInMine() throws Exception {
		Activity main = logIn(ZHANG);
		Activity diary = openApp(main, "日志");
		assertTrue(diary instanceof AppDiary);
		diary.findViewById(R.id.id_plus).performClick();
		// Peeked rather than taken, so the request intent is kept for handing the result back
		// below while next(diary) still gets the started screen.
		ShadowActivity.IntentForResult create = shadowOf(diary).peekNextStartedActivityForResult();
		Activity write = next(diary);

		// Confirming with empty content must be refused with a toast, and the write screen stays
		// open for the second attempt.
		write.findViewById(R.id.id_confirm).performClick();
		assertEquals("日志内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) write.findViewById(R.id.diary_new_content)).setText("完成接口联调");
		write.findViewById(R.id.id_confirm).performClick();
		// The success toast is checked only once the write screen is finishing, so the post has
		// been answered.
		waitFor(write::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// Robolectric does not route results between activities, so the write screen's result code
		// and intent are fed by hand to the diary list, which is what makes it reload.
		shadowOf(diary).receiveResult(create.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
		waitFor(() -> screenShows(diary, "工作日志"));
	}

	/** A diary written today at half past noon shows 12:30 at the top of its page, not 00:30. */
	@Test
	public void noonDiaryShowsItsTime() throws Exception {
		openApp(logIn(ZHANG), "日志");
		OpDiary item = new OpDiary(); // as the diary list hands it over
		item.log_id = 1;
		item.log_title = "午间纪要";
		// Both timestamps are today's date in yyyy-MM-dd plus a fixed 12:30:00, so the page's time
		// label should read 12:30.
		item.created = item.log_time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + " 12:30:00";
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryMainContainer.class).putExtra("item", item);
		// setup() runs create, start and resume, so the date label is filled before it is read.
		Activity diary = Robolectric.buildActivity(DiaryMainContainer.class, open).setup().get();
		assertEquals("12:30", ((TextView) diary.findViewById(R.id.date_textview)).getText().toString());
	}

	/** A closed reply page no longer listens for reply refreshes. */
	@Test
	public void aClosedReplyPageStopsListening() throws Exception {
		openApp(logIn(ZHANG), "日志");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDiaryReplys.class).putExtra("id", "1")
				.putExtra("title", "工作日志").putExtra("time", "2024-05-06 12:30:00").putExtra("author", "Zhang San");
		// Walks the page through its whole lifecycle to destroy, after which no receiver
		// registered for the refresh_diary_reply action may remain.
		Robolectric.buildActivity(AppDiaryReplys.class, open).setup().pause().stop().destroy();
		Intent refresh = new Intent("refresh_diary_reply");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).isEmpty());
	}
}
