/*
 * Tracks when the whole app moves between background and foreground for a logged-in user, and
 * reports each move to SolviniaFactotry. Activities call onActivityPause and onActivityResume. A
 * pause schedules a background check on a shared static Handler after 2000 ms, and a resume
 * cancels that check and posts the foreground notice at once. The static isBackgroud flag decides
 * which notice may fire next. While setStartActivityForResult(true) is in effect, both timers are
 * skipped, so launching another activity for a result does not count as leaving the app.
 */
package com.solvinia.android.ui.helper;

import android.app.Activity;
import android.os.Handler;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;

public class SolviniaActivityHelper {
    private static final String LOG_TAG = SolviniaActivityHelper.class.getSimpleName();
    private static Handler handler = new Handler();
    private final static int backgroudDaly = 2000;
    /**
     * Has three states: null before any transition, true after onBackground and false after
     * onForground. Null passes both the pause guard and the resume guard, so the first resume
     * after login fires onForground.
     */
    private static Boolean isBackgroud;
    private static boolean isStartActivityForResult = false;
    private static Runnable backGroundTimerTask;
    private static Runnable forGroundTimerTask;

    public void onActivityCreate(Activity activity) {

    }

    public void onActivityResume() {
        PhotoLoader.getInstance().resume();
        startForgroundTimer();
    }

    public void onActivityPause() {
        startBackGroundTimer();
    }

    private static void startBackGroundTimer() {
        if (isStartActivityForResult) {
            LogUtil.d(LOG_TAG, "b Not for Result");
            return;
        }

        if (!SolviniaCookie.getInstance().isLoginPass()) {
            LogUtil.d(LOG_TAG, "b Not Login");
            return;
        }

        if (Boolean.TRUE.equals(isBackgroud)) {
            LogUtil.d(LOG_TAG, "isAlreay in BackGround");
            return;
        }
        startBackGroundTimer(backgroudDaly);
    }

    /**
     * Acts only when the app is already in the background, and skips the login and for-result
     * guards. It reposts the check with zero delay, so onBackground is sent again if the app is
     * still not in front.
     */
    public static void startBackGroundTimerFromReceiver() {
        if (Boolean.TRUE.equals(isBackgroud)) {
            startBackGroundTimer(0);
        }
    }

    private static void startBackGroundTimer(long backgroundDelay) {
        // The runnable is created once and reused, so removeCallbacks can find and cancel the
        // pending instance.
        if (backGroundTimerTask == null) {
            backGroundTimerTask = new Runnable() {
                @Override
                public void run() {
                    // 判断当前应用是否处于活跃状态(BACKGROUND就触发)
                    if (ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil
                            .getApplicationContext())) {
                        LogUtil.d(LOG_TAG, "App is Still Running");
                    } else {
                        LogUtil.d(LOG_TAG, "startbackground");
                        isBackgroud = true;
                        SolviniaFactotry.getInstance().onBackground();
                    }
                }
            };
        }
        // Removing the pending check first keeps only one queued; repeated pauses restart the wait
        // instead of stacking checks.
        handler.removeCallbacks(backGroundTimerTask);
        handler.postDelayed(backGroundTimerTask, backgroundDelay);
    }

    public static void startForgroundTimer() {

        if (isStartActivityForResult) {
            LogUtil.d(LOG_TAG, "b Not for Result");
            return;
        }
        if (!SolviniaCookie.getInstance().isLoginPass()) {
            LogUtil.d(LOG_TAG, "f Not Login");
            return;
        }

        // A quick pause and resume while already in the foreground returns here without cancelling
        // the pending background check. That check then finds the app still in front and only
        // logs.
        if (Boolean.FALSE.equals(isBackgroud)) {
            LogUtil.d(LOG_TAG, "is Not in BackGround");
            return;
        }
        if (backGroundTimerTask != null) {
            handler.removeCallbacks(backGroundTimerTask);
        }
        if (forGroundTimerTask == null) {
            forGroundTimerTask = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(LOG_TAG, "startForground");
                    isBackgroud = false;
                    SolviniaFactotry.getInstance().onForground();
                }
            };
        }
        // A zero delay still defers onForground to the handler's next message instead of running
        // it inside onResume.
        handler.postDelayed(forGroundTimerTask, 0);
    }

    public static void setStartActivityForResult(boolean isStartActivityForResult) {
        SolviniaActivityHelper.isStartActivityForResult = isStartActivityForResult;
    }

}
