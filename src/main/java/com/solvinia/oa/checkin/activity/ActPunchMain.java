/*
 * Runs the attendance check-in screen. A location client reports a fix every 5 seconds, and each
 * fix updates the distance to the nearest check-in place. Every resume fetches the worker's
 * check-in places over HTTP into placeList. Tapping punch measures the latest fix against the
 * nearest place's radius, then either sends a check-in request or offers an off-site check-in.
 * Other buttons open history, outing, or a QR scan whose result is parsed for a place id. The
 * widget's day/night state reaches a handler that restyles the screen. curLocation, placeList,
 * minDis and radius are shared between the location listener, the HTTP handlers and the punch
 * path.
 */
package com.solvinia.oa.checkin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welravio.core.CaptureActivity;
import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.ui.widget.TimerWidget;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.checkin.util.MyDistanceUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.DialogManager;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.oa.kq.PhpKq;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 类描述:考勤主界面
 */
public class ActPunchMain extends ActSolviniaFragmentBase implements View.OnClickListener, TimerWidget.OnStateChangedListener {
    private TimerWidget timeWidget;
    private TextView tvScanCodePunch;
    private TextView companyTv;
    private TextView mileTv;
    private TextView unitTv;
    private TextView punchBtn;
    /**
     * Original punch button background, captured in initViews. It is restored when a later place
     * fetch returns a non-empty list after the button was given the disabled drawable.
     */
    private Drawable punchBtnBackground;
    private TextView reportPostitionBtn;
    private TextView historyBtn;
    private TextView titleTv;
    private LocationClient mLocClient;

    private View divider; // 竖线
    private LinearLayout bottomContainer;
    private RelativeLayout container;
    /**
     * Shared dialog field. initLocClient creates it for the locating phase, and the first non-null
     * fix dismisses it. CheckActionHandler.onStart replaces it with a new non-cancelable dialog
     * for each check-in request.
     */
    private Dialog loadingDialog;
    /**
     * Created lazily on the first place request and then reused by every later fetch.
     */
    private Dialog getPlaceDialog;
    private BDLocationListener mLocRespListener = new MyLocationListener();

    /**
     * Latest non-null fix from the listener. It stays null until the first callback, and a punch
     * before then ends in a location-failure toast.
     */
    private BDLocation curLocation;
    private OnStateChangedHandler handler;
    /**
     * Filled in place (clear then addAll) by GetCorpLocationsHandler, so the same instance stays
     * valid for displayLocInfo and the scan intent. It is empty until a successful fetch, and
     * punching is refused while it is empty.
     */
    private ArrayList<PhpKq.Place> placeList = new ArrayList<PhpKq.Place>();
    private GetCorpLocationsRetryHandler retryHandler;
    /**
     * Incremented by GetCorpLocationsHandler.onFailure for each failed place request, up to 5.
     */
    private int retryTimes = 0;
    /**
     * Set after the GPS prompt so this instance shows the prompt at most once.
     */
    private boolean hasNotifyedToTurnOnGPS = false;
    /**
     * Copied from the place response and passed to the history screen. It stays false until places
     * load.
     */
    private boolean isLeader = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens only when an intent is present; otherwise the activity logs and
        // finishes.
        if (getIntent() != null) {
            setContentView(R.layout.oa_act_checkin_main);
            // The handler is created before initViews registers the timer listener, so state
            // changes reported through onStateChanged reach a live handler instead of being
            // dropped by its null check.
            handler = new OnStateChangedHandler(this);
            // Creates the client that onStart starts and onStop stops, and shows the locating
            // dialog.
            initLocClient();
            initViews();

            // 如果没有打开gps, 弹dialog主动通知用户手动打开
            if (!AndroidUtil.isGPSOn(this) && !hasNotifyedToTurnOnGPS) {
                DialogManager.showTurnGSPDialog(this, "为避免定位不准确,是否选择开启GPS?");
                hasNotifyedToTurnOnGPS = true;
            }

        } else {
            LogUtil.e("ActCheckInMain", "parameter error");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only while the screen is visible, paired with the stop in onStop.
        mLocClient.start();
        LogUtil.i("Alan", "loc client started");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GOA.curCorp != null) {
            // Places are re-requested on every resume. The retry handler is rebuilt with the
            // current corp and worker ids. With no current corp both are skipped and placeList
            // keeps its previous contents.
            HttpCheckInRequest.requestCheckInPlaces(GOA.curWid, GOA.curCorp.getCorp().getId(), new GetCorpLocationsHandler(this));
            retryHandler = new GetCorpLocationsRetryHandler(this, GOA.curCorp.getCorp().getId(), GOA.curWid, new GetCorpLocationsHandler(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (retryHandler != null) {
            // Drops any delayed messages that onFailure posted, so none are delivered while
            // paused.
            retryHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    private void initViews() {

        this.setBackButton(findViewById(R.id.id_back));
        divider = findViewById(R.id.v_divider);
        bottomContainer = (LinearLayout) this.findViewById(R.id.bottom_container);
        titleTv = (TextView) this.findViewById(R.id.id_title);
        titleTv.setText("考勤");

        titleTv.setTextColor(this.getResources().getColor(R.color.common_text_black_2));
        companyTv = (TextView) this.findViewById(R.id.company);
        mileTv = (TextView) this.findViewById(R.id.mile);
        unitTv = (TextView) this.findViewById(R.id.unit);

        container = (RelativeLayout) this.findViewById(R.id.container);
        timeWidget = (TimerWidget) findViewById(R.id.timeWidget);
        timeWidget.setOnStateChangedListener(this);

        punchBtn = (TextView) this.findViewById(R.id.punch);
        // Saved before any fetch result can swap the background for the disabled drawable.
        punchBtnBackground = punchBtn.getBackground();
        reportPostitionBtn = (TextView) this.findViewById(R.id.report_position);
        reportPostitionBtn.setText("外出");
        historyBtn = (TextView) this.findViewById(R.id.history);
        historyBtn.setText("历史");

        punchBtn.setOnClickListener(this);
        reportPostitionBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        tvScanCodePunch = (TextView) this.findViewById(R.id.tv_scan_code_punch);
        tvScanCodePunch.setTextColor(this.getResources().getColor(R.color.common_text_black_2));
        tvScanCodePunch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.id_back:
            this.finish();
            break;

        case R.id.tv_scan_code_punch:
            Toast.makeText(this, "初始化扫描中,请稍等...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("_is_from_check_in", true);
            // Request code 1001 is the one onActivityResult checks for scan results.
            this.startActivityForResult(intent, 1001);
            break;
        case R.id.history:
            doShowHistory();
            break;

        case R.id.punch:
            doPunchIn();
            break;

        case R.id.report_position:
            doReportPosition();
            break;

        default:
            break;
        }
    }

    private void doShowHistory() {
        Intent intent = new Intent(this, ActPunchRecord.class);
        intent.putExtra("_intent_key_is_leader", isLeader);
        this.startActivity(intent);
    }

    // 点击“外出”运行此方法
    private void doReportPosition() {
        Intent intent = new Intent(this, ActPunchOutside.class);
        intent.putExtra("type", 3);
        // Reads GOA.curCorp directly, so the current corp must already be set when the outing
        // button is tapped.
        intent.putExtra("cid", GOA.curCorp.getCorp().getId());
        intent.putExtra("wid", GOA.curWid);
        this.startActivity(intent);
    }

    // 点击“打卡”运行此方法
    private void doPunchIn() {
        // Covers both the time before the first successful fetch and a corp with no configured
        // places.
        if (ListUtils.isEmpty(placeList)) {
            Toast.makeText(this, "暂未获取到打卡地点信息,请稍候再试", Toast.LENGTH_LONG).show();
        } else {
            // Returns the nearest place and, as a side effect, sets the minDis and radius fields
            // read below. It returns null after showing a toast when no fix has arrived yet.
            PhpKq.Place checkinSpot = isInCheckinSpot(curLocation, placeList);

            if(checkinSpot != null) {
                // Example: nearest place 120 m away with radius "200" sends the request. With
                // radius "100", the too-far dialog reports 120 m. The test is strict, so a
                // distance exactly equal to the radius counts as too far.
                if(minDis < this.radius) {
                    String longtitude = String.valueOf(curLocation.getLongitude());
                    String latitude = String.valueOf(curLocation.getLatitude());
                    String placeId = String.valueOf(checkinSpot.getId());
                    // Sends the current coordinates and the nearest place's id. The response goes
                    // to CheckActionHandler, which shows a blocking dialog for the duration.
                    HttpCheckInRequest.requestCheckIn(GOA.curWid, GOA.curCorp.getCorp().getId(), "1", longtitude, latitude, placeId, "", "", "", "", "", new CheckActionHandler(this));
                } else {
                    new AlertDialog.Builder(this).setTitle("距离太远").setMessage("距离" + checkinSpot.getName() + (int) minDis + "米," + "请选择异地打卡").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("异地打卡", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ActPunchMain.this, ActPunchOutside.class);
                            // Off-site check-in opens the outside screen with type 1; the outing
                            // button uses type 3.
                            intent.putExtra("type", 1);
                            intent.putExtra("cid", GOA.curCorp.getCorp().getId());
                            intent.putExtra("wid", GOA.curWid);
                            ActPunchMain.this.startActivity(intent);
                        }
                    }).show();

                }
            }
        }
    }

    private void initLocClient() {
        if (loadingDialog == null) {
            loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(this, "正在定位");
        }
        loadingDialog.show();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A 5000 ms scan span gives periodic fixes, and each one refreshes the distance labels
        // through the listener.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);

        mLocClient = new LocationClient(this);
        mLocClient.setLocOption(option);
        // Registered here, before onStart calls start, so the first fix is not missed.
        mLocClient.registerLocationListener(mLocRespListener);
        Log.i("Alan", "register loc listener");

    }
    
    /**
     * Written by isInCheckinSpot and read right after it in doPunchIn. radius comes from the
     * nearest place's radius string via Double.valueOf, which throws NumberFormatException on
     * non-numeric text.
     */
    double minDis = Double.MAX_VALUE;
    double radius = 0;

    // 找出离当前位置最近的打卡地点, 并记录其距离与半径
    protected PhpKq.Place isInCheckinSpot(BDLocation loc, List<PhpKq.Place> locList) {
        double curLocLongitude = 0;// 经度
        double curLocLatitude = 0; // 纬度
        // Starts at the first place. Because the comparison below is strict, ties keep the
        // earliest place in list order.
        int curClosetLocIndex = 0;
        if (locList != null && locList.size() > 0) {
            if(loc != null) {
                // Reset on each call so a previous punch's distance does not carry over.
                minDis = Double.MAX_VALUE;
                int i = 0;
                for (PhpKq.Place solviniaLoc : locList) {
                    curLocLongitude = loc.getLongitude();
                    curLocLatitude = loc.getLatitude();
                    // Place coordinates are strings parsed with Double.valueOf. The place's
                    // longitude and latitude go first, then the current fix's.
                    double curDis = MyDistanceUtil.getShortDistance(Double.valueOf(solviniaLoc.getLongitude()), Double.valueOf(solviniaLoc.getLatitude()), curLocLongitude, curLocLatitude);
                    if(minDis > curDis) {
                        minDis = curDis;
                        curClosetLocIndex = i;
                    }
                    i++;
                }
                // radius is read from the same place that is returned, so minDis and radius always
                // describe one place.
                radius = Double.valueOf(locList.get(curClosetLocIndex).getRadius());
                return locList.get(curClosetLocIndex);
            } else {
                Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    public void displayLocInfo(BDLocation loc, List<PhpKq.Place> locList) {
        // A null list shows the fix's address string. An empty list or a null fix leaves the
        // labels unchanged.
        if (locList == null) { // 如果没有设置地址或者没有获取到打卡地址,则显示定位地址
            companyTv.setText(loc.getAddrStr());
        } else if (locList.size() > 0 && loc != null){
            double curLocLongitude = 0;// 经度
            double curLocLatitude = 0; // 纬度
            double curDis = 0;
            // The local minDis shadows the field, so refreshing the display never changes the
            // values doPunchIn reads.
            double minDis = Double.MAX_VALUE; // 最小地理距离初始为double最大值,再比较大小
            String minCompayName = "";
            int i = 0;
            for (PhpKq.Place solviniaLoc : locList) {
                curLocLongitude = loc.getLongitude();
                curLocLatitude = loc.getLatitude();
                curDis = MyDistanceUtil.getShortDistance(Double.valueOf(solviniaLoc.getLongitude()), Double.valueOf(solviniaLoc.getLatitude()), curLocLongitude, curLocLatitude);
                if (minDis > curDis) {
                    minDis = curDis;
                    minCompayName = solviniaLoc.getName();
                }
                i++;
            }
            
            boolean killMeter = false;
            String disTxt = "";
            // Example: 2500 m shows "2" kilometers, truncated. Exactly 1000 m stays "1000" meters,
            // and 999.7 m shows "999".
            if (minDis > 1000) {
                disTxt = String.valueOf((int) (minDis / 1000));
                killMeter = true;
            } else {
                disTxt = String.valueOf((int) minDis);
            }
            
            // Names longer than 10 characters are cut to their first 9 plus "...", so a
            // 12-character name becomes 9 characters and an ellipsis.
            if(minCompayName.length()>10) {
                minCompayName = minCompayName.substring(0, 9) + "...";
            }
            companyTv.setText("距离" + minCompayName);
            // disTxt holds only digits, so using it as the format string returns it unchanged.
            mileTv.setText(String.format(disTxt));
            unitTv.setText(getString(killMeter ? R.string.desc_dist_kilo_meter : R.string.desc_dist_meter));
        }
    }

    /**
     * 更换为白天样式
     */
    public void changeAppearenceToDay() {

        titleTv.setTextColor(Color.BLACK);
        tvScanCodePunch.setTextColor(Color.BLACK);
        timeWidget.setTextColor(Color.parseColor("#776a25"));
        companyTv.setTextColor(Color.parseColor("#adadad"));
        unitTv.setTextColor(Color.parseColor("#adadad"));
        mileTv.setTextColor(Color.parseColor("#3d3d3d"));
        // Day style uses a near-opaque white bottom bar and shows the vertical divider; night
        // style hides the divider.
        bottomContainer.setBackgroundColor(Color.parseColor("#eeffffff"));
        divider.setVisibility(View.VISIBLE);

        container.setBackgroundResource(R.drawable.bg_punch_daytime);
    }

    /**
     * 更换为夜晚样式
     */
    public void changeAppearenceToNight() {
        titleTv.setTextColor(Color.WHITE);
        tvScanCodePunch.setTextColor(Color.WHITE);
        timeWidget.setTextColor(Color.WHITE);
        companyTv.setTextColor(Color.WHITE);
        unitTv.setTextColor(Color.WHITE);
        mileTv.setTextColor(Color.WHITE);
        bottomContainer.setBackgroundColor(Color.parseColor("#66ffffff"));
        divider.setVisibility(View.GONE);
        container.setBackgroundResource(R.drawable.bg_punch_nighttime);
    }

    @Override
    public void onStateChanged(int state) {

        if (handler != null) {
            // The widget state becomes the message code, and the restyling runs in handleMessage:
            // 1 for day, 2 for night.
            handler.sendEmptyMessage(state);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as a cancelled scan, is ignored. resultCode itself is not checked.
        if (data != null) {
            if (requestCode == 1001) {
                String msg = data.getStringExtra("_punch_data");
                LogUtil.d("ZLOVE", "msg---" + msg);
                // Yields "-1" when the message lacks the expected prefix or a pid parameter.
                // getPlaceName then returns "".
                String pid = parsePunchPid(msg);

                String name = getPlaceName(pid);

                Intent intent = new Intent(this, ActScancodePunch.class);
                intent.putExtra("_place_name", name);
                intent.putExtra("_scan_msg", msg);
                intent.putExtra("_place_id", pid);
                // Passes the whole current place list to the scan-punch screen along with the raw
                // scan text.
                intent.putExtra("_place_list", placeList);
                this.startActivity(intent);
            }
        }
    }

    private String parsePunchPid(String msg) {
        String pid = "-1";
        // The text after the first '?' anywhere in msg is treated as the query string.
        if (!TextUtils.isEmpty(msg) && msg.contains("data://com.solvinia.apps.kq/?")) {

            String s = msg.substring(msg.indexOf("?") + 1);
            if (s.contains("&")) {
                String[] params = s.split("&");
                for (String param : params) {
                    if (param.contains("=") && param.substring(0, param.indexOf("=")).equals("pid")) {
                        pid = param.substring(param.indexOf("=") + 1);
                    }
                }
            } else {
                // Single-parameter case: "pid=7" gives "7". Any other key leaves "-1".
                if (s.contains("=") && s.substring(0, s.indexOf("=")).equals("pid")) {
                    pid = s.substring(s.indexOf("=") + 1);
                }
            }

        }
        return pid;
    }

    private String getPlaceName(String pid) {
        String name = "";
        if (!ListUtils.isEmpty(placeList)) {
            for (PhpKq.Place place : placeList) {
                // Compares each place id as a string against pid. The first match wins, and no
                // match returns "".
                if (String.valueOf(place.getId()).equals(pid)) {
                    name = place.getName();
                    break;
                }
            }
        }
        return name;

    }

    /**
     * Holds the activity weakly so pending messages do not keep a finished activity in memory.
     */
    private static class OnStateChangedHandler extends Handler {
        WeakReference<ActPunchMain> actRef;

        public OnStateChangedHandler(ActPunchMain act) {
            actRef = new WeakReference<ActPunchMain>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            ActPunchMain act = actRef.get();
            if (act != null) {
                // Ignores state messages that arrive before the views are bound.
                if (act.container == null) {// 控件尚未初始化
                    return;
                }
                switch (msg.what) {
                case 1:
                    // 现在是白天
                    act.changeAppearenceToDay();
                    break;
                case 2:
                    // 现在是夜晚
                    act.changeAppearenceToNight();
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * A non-static inner class so it can write curLocation and read placeList directly.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                Log.i("Alan", "location is null");
                return;
            } else {
                curLocation = location;
                // Each fix refreshes the nearest-place label using whatever place list has loaded
                // so far.
                displayLocInfo(curLocation, placeList);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

    }

    /**
     * Stores the corp id, worker id and response handler captured at resume. It receives the
     * delayed messages posted by GetCorpLocationsHandler.onFailure, which onPause clears.
     */
    private static class GetCorpLocationsRetryHandler extends Handler {
        private WeakReference<Context> contextReference;
        private long corpId;
        private long workerId;
        private GetCorpLocationsHandler responseHandler;

        public GetCorpLocationsRetryHandler(Context context, long corpId, long workerId, GetCorpLocationsHandler responseHandler) {
            this.contextReference = new WeakReference<Context>(context);
            this.corpId = corpId;
            this.workerId = workerId;
            this.responseHandler = responseHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextReference.get() != null) {
            }
        }
    }

    /**
     * Handles the check-in place fetch. onStart shows the place dialog, onSuccess replaces
     * placeList and sets the punch button state, onFailure schedules delayed messages, and
     * onFinish dismisses the dialog.
     */
    private static class GetCorpLocationsHandler extends HttpResponseHandlerActivity<ActPunchMain> {

        public GetCorpLocationsHandler(ActPunchMain context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

            if(getActivity().getPlaceDialog == null) {
                getActivity().getPlaceDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(getActivity(), "正在获取打卡点信息");
            }
            getActivity().getPlaceDialog.show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {

                // The frame is parsed first to check its error code. The same bytes are then
                // parsed again into the typed place response.
                Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
                if (frame != null) {
                    if (frame.getErrorCode() == 0) {
                        PhpKq.PBFetchWorkerKqPlacesResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpKq.PBFetchWorkerKqPlacesResp.class);
                        if (resp != null) {
                            getActivity().isLeader = resp.getIsLeader();
                            // Replacing the contents in place keeps the list instance that other
                            // code holds.
                            getActivity().placeList.clear();
                            getActivity().placeList.addAll(resp.getPlacesList());
                            // An empty result clears the distance labels and disables the punch
                            // button with its disabled drawable.
                            if (ListUtils.isEmpty(getActivity().placeList)) {
                                getActivity().companyTv.setText("");
                                getActivity().mileTv.setText("");
                                getActivity().unitTv.setText("");

                                getActivity().punchBtn.setClickable(false);
                                getActivity().punchBtn.setBackgroundResource(R.drawable.common_btn_green_disabled);
                                Toast.makeText(getActivity(), "未设置打卡地点，请联系管理员", Toast.LENGTH_SHORT).show();
                            } else {
                                getActivity().punchBtn.setClickable(true);
                                // Restores the background captured in initViews, undoing an
                                // earlier disabled state.
                                getActivity().punchBtn.setBackgroundDrawable(getActivity().punchBtnBackground);
                            }
                        }
                    } else {
                        // A non-zero error code shows the server's detail and leaves placeList
                        // unchanged.
                        Toast.makeText(getActivity(), frame.getDetail(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            // 出错了,重试
            if (getActivity().retryTimes < 5) {
                // Posts message 1 to the retry handler after 3000 ms, at most five times in total.
                // The handler is the one onResume created.
                getActivity().retryHandler.sendEmptyMessageDelayed(1, 3000);
                getActivity().retryTimes++;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure, so the place dialog is dismissed either way.
            if(getActivity().getPlaceDialog != null) {
                if(getActivity().getPlaceDialog.isShowing()) {
                    getActivity().getPlaceDialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles the check-in request. It shows a non-cancelable dialog while the request runs and
     * reports the result with a toast or a dialog.
     */
    private static class CheckActionHandler extends HttpResponseHandlerActivity<ActPunchMain> {

        public CheckActionHandler(ActPunchMain context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // A new dialog is created for each request and replaces the shared field, so onFinish
            // dismisses this one.
            getActivity().loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(getActivity(), null);
            getActivity().loadingDialog.setCancelable(false);
            getActivity().loadingDialog.setCanceledOnTouchOutside(false);
            getActivity().loadingDialog.show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {

                Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
                if (frame != null) {
                    if (frame.getErrorCode() == 0) {
                        Toast.makeText(getActivity(), "打卡成功", Toast.LENGTH_SHORT).show();
                    } else if(frame.getErrorCode() == 1024){
                        new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage(frame.getDetail()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                        }).setPositiveButton("确认更换", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HttpCheckInRequest.requestCheckInPlaces(GOA.curWid, GOA.curCorp.getCorp().getId(), new GetCorpLocationsHandler(getActivity()));
                            }
                        }).show();
                    } else {
                        Toast.makeText(getActivity(), frame.getDetail(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unparseable frame shows a generic failure toast. Null content shows
                    // nothing.
                    Toast.makeText(getActivity(), "打卡失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            // A network failure only shows a toast; the check-in is not resent.
            Toast.makeText(getActivity(), "网络不稳定,请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (getActivity().loadingDialog != null) {
                if (getActivity().loadingDialog.isShowing()) {
                    getActivity().loadingDialog.dismiss();
                }
            }
        }
    }

}
