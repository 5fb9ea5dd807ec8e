package com.solvinia.oa.diary;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.diary.activity.AppDiary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
		ShadowActivity.IntentForResult create = shadowOf(diary).peekNextStartedActivityForResult();
		Activity write = next(diary);

		write.findViewById(R.id.id_confirm).performClick();
		assertEquals("日志内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) write.findViewById(R.id.diary_new_content)).setText("完成接口联调");
		write.findViewById(R.id.id_confirm).performClick();
		waitFor(write::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		shadowOf(diary).receiveResult(create.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
		waitFor(() -> screenShows(diary, "工作日志"));
	}
}
