/*
 * Shows one collaboration item's details, filled entirely from the launching Intent's extras:
 * department, title, author, reformatted time, a circular avatar and HTML content in a WebView.
 * The same Intent object is forwarded unchanged, apart from its target class, to open the replies
 * and attachments screens, so they receive every extra this screen got. Both the on-screen back
 * handler and the system back key start AppJoint with FLAG_ACTIVITY_CLEAR_TOP instead of simply
 * finishing.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.InitUIHelper;

public class AppJointDetails extends ActSolviniaFragmentBase {
    private final int EXCEPTION_CAUT = -1;

    Bundle localBundle;
    Intent localIntent;
    String cid, wid;
    private String id = "";

    JointTabContainer bt;

    @SuppressLint("NewApi")
		@Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try block, so if an early step throws (for example getExtras()
        // returning null makes the getString call below fail), the remaining views are left
        // unfilled and only a stack trace is printed.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.oa_act_joint_details);
            
            setBackButton(findViewById(R.id.id_back));
            ((TextView)findViewById(R.id.id_title)).setText("协同详情");

            /*获取传入的cid、wid*/
            localIntent = this.getIntent();
            cid = localIntent.getStringExtra("cid");
            wid = localIntent.getStringExtra("wid");

            localBundle = localIntent.getExtras();
            id = localBundle.getString("id");
            InitUIHelper.setTextView(this, R.id.jointDetailsDept,
            		"[" + localIntent.getStringExtra("dept")+ "]");
            InitUIHelper.setTextView(this, R.id.jointDetailsTitle,
            		localBundle.getString("title"));
            InitUIHelper.setTextView(this, R.id.jointDetailsAuthor,
            		localBundle.getString("author"));
            // The time extra is parsed with the pattern yyyy-MM-dd HH:mm:ss into a stamp, which
            // DateUtil then formats for display.
            InitUIHelper.setTextView(this, R.id.jointDetailsTime,
            		DateUtil.getFormatedDate(
							DateUtil.getStamp(
									localBundle.getString("time"),
									"yyyy-MM-dd HH:mm:ss")));
            //人员头像
            ImageView iv=(ImageView) findViewById(R.id.jointDetailsHead);
            String head=localBundle.getString("pic");
            // This local wid shadows the field of the same name inside onCreate and reads the
            // extra with getInt, whereas the field was read as a string extra.
            String wid=String.valueOf(localBundle.getInt("wid"));
            // With a null or empty pic the image loader is not called, and the ImageView keeps
            // whatever it had when inflated.
            if(!Util.isStringEmptyOrNull(head))
    				{
            	 GImageLoader.getInstance().getImageLoader()
            	 .displayImage(head, iv,GImageLoader.getInstance().getOptions(),new ImageLoaderDisplayAsCircleListener());
    				}
            //添加内容数据内容
            WebView wv = (WebView) findViewById(R.id.jointDetailsWebView);
            if(wv != null)
            {
            	 wv.getSettings().setDefaultTextEncodingName("UTF-8");
                 Log.i("default encode", "Default Encoding = " + wv.getSettings().getDefaultTextEncodingName());
            	 // The content extra is loaded as HTML with a null base URL, so relative links or
            	 // image paths inside it have no server to resolve against.
            	 wv.loadDataWithBaseURL(null, localBundle.getString("content"),
                 		"text/html", "UTF-8", null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*查看留言的点击事件*/
    public void iB_Opinion_Click(View v) {
        // Only the target class of the incoming Intent changes, so AppJointReplys receives id,
        // cid, wid, title, author, time and pic exactly as this screen did.
        localIntent.setClass(this, AppJointReplys.class);
        startActivity(localIntent);
    }

    /*查看附件跳转事件*/
    public void btn_Joint_toAttach(View v) {
        localIntent.setClass(this, AppJointAttach.class);
        startActivity(localIntent);
    }

    /*返回主界面事件*/
    public void iJoint_Back_Click(View v) {
        // With CLEAR_TOP, if AppJoint is already in the task, the activities above it, this one
        // included, are removed rather than a second AppJoint being stacked.
        Intent intent = new Intent(this, AppJoint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish this activity directly; it leaves
        // only through the CLEAR_TOP navigation to AppJoint.
        Intent intent = new Intent(this, AppJoint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
}
