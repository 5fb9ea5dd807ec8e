/*
 * Centred message dialog with a title, either a text body or a remotely loaded image, and one or
 * two buttons. The constructors only store texts and flags. The views are looked up and filled in
 * onCreate through initUI, so the stored fields must be set before the dialog is first shown.
 * showdialog applies the window animation, centring, transparent background and cancelable flag
 * before calling show. A click on the right button calls the listener's refresh, and any button
 * click cancels the dialog.
 */
package com.solvinia.chat.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.http.ChatHtpClient;

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView tv_dialog_content;

    private TextView tvTitle;

    private Button btn_dialog_left;

    private Button btn_dialog_right;

    private LoadableImageView img;

    private String strLeftBtn;

    private String strRightBtn;

    private ShowInfoDialogListener listener;

    private TextView tv_line;

    private TextView percentTV;

    private String img_url = null;

    private String content = "";

    private String title = "";

    /**
     * When false, the title is hidden in text mode; image mode hides it regardless.
     */
    private boolean needTitle = true;
    
    /**
     * Applied to the body text at the end of initUI.
     */
    private int contentGravity = Gravity.CENTER;
    
    /**
     * Passed to setCancelable by showdialog; it defaults to true.
     */
    private boolean canCancle = true;
    
    private Activity activity;
    
    /**
     * When true, initUI hides the left button, leaving only the right one, which is the button
     * that triggers refresh.
     */
    private boolean onlyOneButton;
    
    private Context mContext;

    public CommonDialog(Activity activity) {
        super(activity, R.style.MessageBox);
        this.activity = activity;

    }

    public CommonDialog(Context context) {
        super(context, R.style.MessageBox);
        mContext = context;
    }

    /**
     * Image-capable variant: a non-null img_url switches the body to an image, and needTitle only
     * matters when img_url is null.
     */
    public CommonDialog(Context context, ShowInfoDialogListener listener, String content, String img_url, String strLeft, String strRight, boolean needTitle) {
        this(context);
        mContext = context;
        this.content = content;
        this.img_url = img_url;
        this.strLeftBtn = strLeft;
        this.strRightBtn = strRight;
        this.listener = listener;
        this.needTitle = needTitle;
    }

    /**
     * Text-only variant with an explicit title; img_url stays null, so the text body is shown.
     */
    public CommonDialog(Context context, ShowInfoDialogListener listener, String content, String strLeft, String strRight, boolean needTitle, String title) {
        this(context);
        this.content = content;
        this.strLeftBtn = strLeft;
        this.strRightBtn = strRight;
        this.listener = listener;
        this.needTitle = needTitle;
        this.title = title;
    }

    public CommonDialog(Context context, ShowInfoDialogListener listener, String content, String img_url, String strLeft, String strRight) {
        this(context);
        mContext = context;
        this.content = content;
        this.img_url = img_url;
        this.strLeftBtn = strLeft;
        this.strRightBtn = strRight;
        this.listener = listener;
    }

    /**
     * Variant with a title and a cancelable flag; needTitle keeps its default of true.
     */
    public CommonDialog(Context context, ShowInfoDialogListener listener, boolean canCancle, String content, String title, String strLeft, String strRight) {
        this(context);
        mContext = context;
        this.content = content;
        this.title = title;
        this.strLeftBtn = strLeft;
        this.strRightBtn = strRight;
        this.listener = listener;
        this.canCancle = canCancle;
    }
    
    /**
     * Single-button variant: strLeftBtn is left null and, with onlyOneButton true, the left button
     * is hidden.
     */
    public CommonDialog(Context context, ShowInfoDialogListener listener, boolean canCancle, String content, String title, boolean onlyOneButton, String strRight) {
        this(context);
        mContext = context;
        this.content = content;
        this.title = title;
        this.onlyOneButton = onlyOneButton;
        this.strRightBtn = strRight;
        this.listener = listener;
        this.canCancle = canCancle;
    }

    /**
     * Window settings are applied before show so they are in place when the dialog appears.
     */
    public void showdialog() {

        this.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(!canCancle){
            this.setCancelable(false);
        }else{
            this.setCancelable(true);
        }
        this.show();

    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.chat_view_dialog_info_show);
        initUI();
    }

    private void initUI() {

        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);

        btn_dialog_left = (Button) findViewById(R.id.btn_dialog_left);

        btn_dialog_right = (Button) findViewById(R.id.btn_dialog_right);

        img = (LoadableImageView) findViewById(R.id.img_dialog_content);
        
        tvTitle = (TextView) findViewById(R.id.tv_title);

        btn_dialog_left.setText(strLeftBtn);
        btn_dialog_right.setText(strRightBtn);
        tv_dialog_content.setText(content);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);
        // An empty title leaves whatever text the layout already holds.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        
        // Image mode: the image is requested from the file server's images path with a w=200
        // query, and both the body text and the title are hidden.
        if (img_url != null) {
            
            img.setUrl(ChatHtpClient.IM_FILE_URL + "images/" + img_url + "?w=200", true);

            img.setVisibility(View.VISIBLE);
            tv_dialog_content.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        } else {

            img.setVisibility(View.GONE);
            tv_dialog_content.setVisibility(View.VISIBLE);
            if (needTitle) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            tv_dialog_content.setText(content);
        }
        
        if(onlyOneButton){
            btn_dialog_left.setVisibility(View.GONE);
        }else{
            btn_dialog_left.setVisibility(View.VISIBLE);
        }
        
        // Runs after the views are bound, because setContentGravity needs tv_dialog_content to
        // exist.
        setContentGravity(contentGravity);
        

    }

    @Override
    public void onClick(View v) {

        // Only the right button notifies the listener; the left button merely closes. The dialog
        // is cancelled in both cases, so cancel listeners also fire.
        if (btn_dialog_left != v && btn_dialog_right == v) {
            listener.refresh();
        }
        this.cancel();
    }

    /**
     * Call only after onCreate, since the content view is bound in initUI.
     */
    public void setContentGravity(int gravity){
        
        tv_dialog_content.setGravity(gravity);
        
    }

}
