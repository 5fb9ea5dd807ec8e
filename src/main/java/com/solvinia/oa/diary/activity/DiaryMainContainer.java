/*
 * Shows one diary entry, the OpDiary passed as the "item" extra, with a header of avatar, title,
 * author and date, plus three tab buttons that swap a detail, attachment or comments fragment into
 * frag_container. Each fragment is created on its first selection and reused afterwards. The post
 * button opens a comment dialog whose send callback, onSend, posts the reply. SendReplyHandler
 * then reports the result, dismisses that dialog and asks the comments fragment to reload.
 * Attachment lists come in through onAttachsChanged, which stores them for getAttachList and
 * relabels the attachment tab.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.common.widget.DialogManager.OnSendBtnClickListener;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpDiaryAttach;
import com.solvinia.oa.diary.bean.OpReplyResult;
import com.solvinia.oa.diary.http.HttpDiaryRequest;

import java.util.List;

import org.apache.http.Header;

/**
 * Serves as the click listener for every header button and as the comment dialog's send listener,
 * so both kinds of callback land in this activity.
 */
public class DiaryMainContainer extends ActSolviniaFragmentBase implements OnClickListener, OnSendBtnClickListener {

  private Button detailBtn ; 
  private Button attachBtn ; 
  private Button commentsBtn ; 
  private Button postCommentBtn;
  private ImageView backBtn ; 
  private ImageView avatarImageView ;
  private TextView titleTextView ;
  private TextView authorTextView ;
  private TextView dateTextView ;
  
  /**
   * Read from the launching intent; onCreate finishes the activity when it is absent, so the rest
   * of the code treats it as non-null.
   */
  private OpDiary item; 
  /**
   * Null until onAttachsChanged is first called; getAttachList returns whatever was last passed
   * in, including null.
   */
  private List<OpDiaryAttach> attachList ; 
  /**
   * Kept so SendReplyHandler can dismiss the dialog after a successful post; a new dialog replaces
   * it on each tap of the post button.
   */
  private Dialog sendCommentDialog;

   
  /**
   * Each fragment is built once on first selection, and later tab switches re-add the same
   * instance.
   */
  private DiaryDetailFragment detailFrag ;  
  private DiaryAttachFragment attachFrag ;
  private DiaryCommentsFragment commentsFrag ; 


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.oa_layout_dairydetail_container);
    Intent intent = getIntent();
    // Without an item there is nothing to show, so the activity closes at once and setupViews is
    // skipped, since it dereferences item.
    if(intent != null && intent.hasExtra("item")){
      item = (OpDiary)intent.getSerializableExtra("item") ;
    }else{
      finish(); 
      return;
    }
    setupViews(); 
  }
  
  private void setupViews() {
    detailBtn = (Button) findViewById(R.id.detail);
    attachBtn = (Button) findViewById(R.id.attach);
    commentsBtn = (Button) findViewById(R.id.commments);
    postCommentBtn = (Button) findViewById(R.id.post_comments);
    backBtn = (ImageView) findViewById(R.id.back); 
    titleTextView = (TextView) findViewById(R.id.title_textview) ; 
    authorTextView = (TextView) findViewById(R.id.diary_author_textview) ; 
    dateTextView = (TextView) findViewById(R.id.date_textview);
    avatarImageView = (ImageView) findViewById(R.id.avatar_imageview) ;
    
    // Each header field is set only when its value is non-empty; otherwise the layout's default
    // text or image stays.
    if(!TextUtils.isEmpty(item.headpic_url)){
      GImageLoader.getInstance().getImageLoader().displayImage(item.headpic_url, avatarImageView, GImageLoader
          .getInstance().getOptions(), new ImageLoaderDisplayAsCircleListener());
    }
    if(!TextUtils.isEmpty(item.log_title)){
      titleTextView.setText(item.log_title);
    }
    if(!TextUtils.isEmpty(item.worker_name)){
      authorTextView.setText(item.worker_name);
    }
    if(!TextUtils.isEmpty(item.log_time)){
      dateTextView.setText(formatDate(item.log_time));
    }
    detailBtn.setOnClickListener(this);
    attachBtn.setOnClickListener(this);
    commentsBtn.setOnClickListener(this);
    postCommentBtn.setOnClickListener(this);
    backBtn.setOnClickListener(this);
    // Simulates a tap on the detail tab, so the screen opens with the detail fragment showing and
    // that tab marked as selected.
    onClick(detailBtn) ;
  }
  
  public List<OpDiaryAttach> getAttachList(){
    return this.attachList ; 
  }

  
  /**
   * Parses a string in the pattern yyyy-MM-dd HH:mm:ss into a numeric stamp with DateUtil, then
   * lets DateUtil render that stamp in its display format.
   */
  @SuppressLint("SimpleDateFormat")
  private String formatDate(String dataBaseDate) {
    long stamp = DateUtil.getStamp(dataBaseDate, "yyyy-MM-dd HH:mm:ss");
    return DateUtil.getFormatedDate(stamp);
  }

  @Override()
  public void onClick(View v) {
    
    int id = v.getId();
    switch (id) {
    
    //返回
    case R.id.back:
      finish();
      break;
    
      //点击发布评论按钮
    case R.id.post_comments:
      sendCommentDialog = DialogManager.getMakeCommentDialog(this, this);
      sendCommentDialog.show();
      // Forces the soft keyboard open as soon as the dialog appears, so the user can type straight
      // away.
      sendCommentDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      break;
      
      //详情
    case R.id.detail:

      // Disables the tab being opened and enables the other two, so (false, true, true) marks
      // detail as selected.
      setButtonClickable(false, true, true);
      if (detailFrag == null) {
        detailFrag = DiaryDetailFragment.newInstance(item);
      }
      // replace removes whichever fragment is currently in frag_container, so only one tab's
      // content is attached at a time.
      getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, detailFrag).commit();
      break;
      
      // 附件
    case R.id.attach:
      setButtonClickable(true, false, true);
      if (attachFrag == null) {
        attachFrag = DiaryAttachFragment.newInstance(item);
      }
      getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, attachFrag).commit();
      break;
      
      //评论
    case R.id.commments:
      setButtonClickable(true, true, false);
      if(commentsFrag == null){
        commentsFrag = DiaryCommentsFragment.newInstance(item);
      }
      getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, commentsFrag).commit();
      break;
    }  
  }
  
  /**
   * Stores the list for getAttachList, shows its size in the tab label (three items give 附件(3))
   * and forwards it to the attachment fragment if that fragment exists. A null list is stored and
   * forwarded but leaves the label unchanged.
   */
  public void onAttachsChanged(List<OpDiaryAttach> attachList){
    this.attachList = attachList ;
    if(attachList != null){
      attachBtn.setText("附件("+attachList.size()+")");  
    }
    if(attachFrag != null){
      attachFrag.onAttachListChanged(attachList);
    }
  }
  
  @Override
  public void onSend(String content) {
    // Blank input only shows a toast and sends nothing. Otherwise the reply is posted against the
    // diary's log_id, along with the current corp id and GOA.curWid, all as strings.
    if(TextUtils.isEmpty(content)){
      Toast.makeText(DiaryMainContainer.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
    }else{
      HttpDiaryRequest.sendDiaryReply(DiaryMainContainer.this, 
          new SendReplyHandler(DiaryMainContainer.this), 
          String.valueOf(item.log_id), 
          content, 
          String.valueOf(GOA.curCorp.getCorp().getId()), 
          String.valueOf(GOA.curWid));
    }
  }
  
  /**
   * 设置各标签按钮是否可点击，不可点击的（当前选中的）显示为白色文字
   */
  private void setButtonClickable(boolean detailable, boolean attachable, boolean commentable){
    detailBtn.setEnabled(detailable);
    if (detailable) {
      detailBtn.setTextColor(getResources().getColor(R.color.common_text_green_1));
    } else {
      detailBtn.setTextColor(Color.WHITE);
    }
    attachBtn.setEnabled(attachable);
    if (attachable) {
      attachBtn.setTextColor(getResources().getColor(R.color.common_text_green_1));
    } else {
      attachBtn.setTextColor(Color.WHITE);
    }
    commentsBtn.setEnabled(commentable);
    if (commentable) {
      commentsBtn.setTextColor(getResources().getColor(R.color.common_text_green_1));
    } else {
      commentsBtn.setTextColor(Color.WHITE);
    }
  }
  
  
  /**
   * Handles the reply request's response for the activity passed to its constructor, which it
   * reaches later through getActivity().
   */
  private static class SendReplyHandler extends HttpResponseHandlerActivity<DiaryMainContainer>{

    public SendReplyHandler(DiaryMainContainer context) {
      super(context);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
      super.onSuccess(statusCode, headers, content);
      // The body is decoded with the platform default charset and parsed as OpReplyResult; if
      // parsing gives null, no message is shown at all.
      OpReplyResult result = JsonUtil.toObject(new String(content), OpReplyResult.class);
      if(result != null){
        // A negative result code counts as a failed reply, and zero or above counts as success.
        int resu = Integer.valueOf(result.getResult());
        if(resu < 0){
          Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
        }else{
          Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
          // 关闭dialog 并且通知列表刷新
          getActivity().sendCommentDialog.dismiss();
          // Only a comments fragment that has already been created is told to reload.
          if(getActivity().commentsFrag != null){
            getActivity().commentsFrag.onCommentsChanged();
          }
        }
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
      super.onFailure(statusCode, headers, content, error);
      // A network or HTTP failure shows the same failure toast; the dialog is not dismissed, so
      // its text can be sent again.
      Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
    }

  }
  

}
