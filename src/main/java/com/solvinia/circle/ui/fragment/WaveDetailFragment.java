/*
 * Shows one wave in a pull-to-refresh list: author, time, body and like and comment counts,
 * followed by the likers' names and the comment rows. onCreate restores the ids and creates the
 * controls. setUpView wires the list, its three header views and the sticky counts bar, then asks
 * waveDetailControl for the first batch of comment ids. The public display, update and stop
 * methods are what outside code calls to push data in. The counts header inside the list and the
 * sticky bar are duplicate widgets that every like and count update writes to together, so they
 * stay in sync.
 */
package com.solvinia.circle.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.control.WaveDetailControl;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.ui.adapter.WaveCommentListAdapter;
import com.solvinia.circle.ui.fragment.wavedetailheader.WaveDetailHeaderContent;
import com.solvinia.circle.ui.fragment.wavedetailheader.WaveDetailHeaderFactory;
import com.solvinia.circle.ui.widget.CircleUserNameClickableSpan;
import com.solvinia.circle.ui.widget.LikeAnimationEffect;
import com.solvinia.circle.ui.widget.WaveCommentInputDialog;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.widget.DialogManager;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WaveDetailFragment extends BaseFragment implements
        PullableViewListener {
    public static int COMMENT_PAGE_COUNT = 20;
    private Animation mCirclingAnim;
    private PullListView commentListView;
    private WaveDetailControl waveDetailControl;
    /**
     * Created in onCreate but not referenced anywhere else in this class.
     */
    private MessageControl messageControl;
    /**
     * Compared with the signed-in user id in setUpView to decide whether the top-bar "more" menu,
     * which leads to deletion, is shown.
     */
    private long authorId;
    private WaveCommentListAdapter adapter;
    private long waveId;
    private TextView authorName, createTime, likesView;
    private ImageView avatar, likeTagView, stickyLikeTag;
    private LinearLayout contentContainer;
    /**
     * The detail, counts and likes views are inflated separately and added to the list as headers;
     * the sticky containers belong to the fragment layout and sit outside the list.
     */
    private View detailHeaderView, commentCountsHeaderView, topbarMoreView,
            stickyCommentContainer, likesHeaderView, stickyLikeContainer;
    private TextView commentCountView, likeCountView,
            stickyCommentCountView, stickyLikeCountView;
    /**
     * likeContainer and commentContainer sit in the in-list counts header; stickyCommentView is
     * the fixed overlay that StickyScrollListener shows or hides.
     */
    private View likeContainer, stickyCommentView, commentContainer;
    /**
     * Replaced by a new dialog each time showCommentInputDialog runs; only the latest one is kept.
     */
    private WaveCommentInputDialog makeCommentDialog;
    private TextView textContentView;

    /**
     * The ids are kept in the argument bundle and read back into fields in onCreate. setUpView
     * reads both of them, so they must be set before the view is created.
     */
    public static WaveDetailFragment newInstance(long waveId, long authorId) {
        WaveDetailFragment fragment = new WaveDetailFragment();
        fragment.waveId = waveId;
        fragment.authorId = authorId;
        Bundle args = new Bundle();
        args.putLong("wave_id", waveId);
        args.putLong("author_id", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a bundle without the key keeps whatever
            // newInstance set instead of resetting it to 0.
            waveId = getArguments().getLong("wave_id", waveId);
            authorId = getArguments().getLong("author_id", authorId);
        }
        waveDetailControl = new WaveDetailControl();
        // The wave control is registered with the base fragment through setControl; the message
        // control is not.
        setControl(waveDetailControl);
        messageControl = new MessageControl();
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.circle_fragment_wave_detail;
    }

    @Override
    protected void setUpView(View view) {
        setBackButton(view.findViewById(R.id.id_back));

        // Several of these ids (comment_count, like_count, like_tag, make_comment_container,
        // like_container) also exist in the counts header inflated below. Each lookup therefore
        // goes through its own root view so the sticky and in-list copies stay distinct.
        topbarMoreView = view.findViewById(R.id.topbar_more);
        commentListView = (PullListView) view.findViewById(R.id.comment_listview);
        stickyCommentView = view.findViewById(R.id.comments_count_container);
        stickyCommentContainer = view.findViewById(R.id.make_comment_container);
        stickyCommentCountView = (TextView) view.findViewById(R.id.comment_count);
        stickyLikeContainer = view.findViewById(R.id.like_container);
        stickyLikeCountView = (TextView) view.findViewById(R.id.like_count);
        stickyLikeTag = (ImageView) view.findViewById(R.id.like_tag);

        // Inflated with a null parent because the list attaches it as a header later.
        detailHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_view_wave_detail_header, null);
        authorName = (TextView) detailHeaderView.findViewById(R.id.author_name);
        avatar = (ImageView) detailHeaderView.findViewById(R.id.id_avatar);
        contentContainer = (LinearLayout) detailHeaderView.findViewById(R.id.wave_content);
        createTime = (TextView) detailHeaderView.findViewById(R.id.wave_time);
        textContentView = (TextView) detailHeaderView.findViewById(R.id.text_content);

        commentCountsHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_view_wave_comment_counts, null);
        commentContainer = commentCountsHeaderView.findViewById(R.id.make_comment_container);
        commentCountView = (TextView) commentCountsHeaderView.findViewById(R.id.comment_count);
        likeContainer = commentCountsHeaderView.findViewById(R.id.like_container);
        likeCountView = (TextView) commentCountsHeaderView.findViewById(R.id.like_count);
        likeTagView = (ImageView) commentCountsHeaderView.findViewById(R.id.like_tag);

        likesHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_view_likes_comments_header, null);
        likesView = (TextView) likesHeaderView.findViewById(R.id.likes);

        commentListView.setPullableViewListener(this);
        // The adapter starts with an empty list and gets rows only through updateWaveComments.
        adapter = new WaveCommentListAdapter(new ArrayList<CommentInfo>(),
                getActivity(), waveId);
        commentListView.setAdapter(adapter);
        // Header order matters: detail, then counts, then likes. StickyScrollListener's position
        // threshold depends on this order.
        commentListView.addHeaderView(detailHeaderView);
        commentListView.addHeaderView(commentCountsHeaderView);
        commentListView.addHeaderView(likesHeaderView);
        // Load-more starts disabled; enableLoad is the only place in this class that turns it back
        // on.
        commentListView.setPullLoadEnable(false);
        commentListView.setOnScrollListener(new StickyScrollListener());
        // This only hides the menu. The click handler in displayWaveDetail checks ownership again
        // against the wave's sender id.
        if (authorId != SolviniaCookie.getInstance().getUserId()) {
            topbarMoreView.setVisibility(View.GONE);
        } else {
            topbarMoreView.setVisibility(View.VISIBLE);
        }

        // The linear interpolator keeps the rotation speed constant instead of easing in and out
        // at each cycle.
        mCirclingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshing_progress_bar_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mCirclingAnim.setInterpolator(lin);
        // Starts the first fetch; a later pull-to-refresh makes the same call through onRefresh.
        waveDetailControl.refreshWaveCommentIds();
    }

    /**
     * Can be called more than once; each call reinstalls every click listener and rebuilds the
     * content container. A null waveInfo or DBWave returns before any view is touched. A null
     * basicInfo skips counts, like state and their listeners. A null pbWave skips time, text,
     * delete menu and content.
     */
    public void displayWaveDetail(final WaveInfo waveInfo) {
        if (waveInfo == null) {
            return;
        }
        DBWave dbWave = waveInfo.getDBWave();
        if (dbWave == null) {
            return;
        }
        final Circle.PBWave pbWave = dbWave.getPBWave();
        final Circle.PBWaveAbstract basicInfo = dbWave.getBasicInfo();

        // System-sent waves take name and avatar from the system sender and use the organisation
        // avatar options. Other waves use the attached user info.
        if (waveInfo.isSendedBySystem()) {
            if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null && waveInfo.getDBWave().getPBWave().getSystemSender() != null) {
                String orgUrl = waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl();
                String orgName = waveInfo.getDBWave().getPBWave().getSystemSender().getName();
                if (orgUrl != null) {
                    GImageLoader.getInstance().getImageLoader()
                            .displayImage(orgUrl, avatar,
                                    GImageLoader.getInstance()
                                            .getCircleOrgAvatarImageOptions(),
                                    new ImgLoaderNormalDisplayListener());
                }
                if (orgName != null) {
                    authorName.setText(orgName);
                }
            }
        } else {
            if (waveInfo.getUserInfo() != null) {
                String avatarUrl = waveInfo.getUserInfo().getAvatar();
                String nameString = waveInfo.getUserInfo().getName();
                if (avatarUrl != null) {
                    GImageLoader.getInstance().getImageLoader()
                            .displayImage(avatarUrl, avatar,
                                    GImageLoader.getInstance().getAvatarOptions(),
                                    new ImgLoaderNormalDisplayListener());
                }
                if (nameString != null) {
                    authorName.setText(nameString);
                }
            } else if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null) {
                SolviniaFactotry
                        .getProcessorInstance(UserInfoProcessor.class)
                        .getUserinfo(
                                waveInfo.getDBWave().getPBWave()
                                        .getSenderPassportId(), null);
            }
        }

        // The name and avatar listeners are identical. A user wave opens the personal home page
        // with the sender id. A system wave also passes the sender's avatar url and name and
        // selects the system-sender page type.
        authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!waveInfo.isSendedBySystem()) {
                    Intent intent = new Intent(getActivity(), ActSolviniaPersonalHomePage.class);
                    intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
                    intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActSolviniaPersonalHomePage.class);
                    intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
                    intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
                    intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
                    intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
                    startActivity(intent);
                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!waveInfo.isSendedBySystem()) {
                    Intent intent = new Intent(getActivity(), ActSolviniaPersonalHomePage.class);
                    intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
                    intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActSolviniaPersonalHomePage.class);
                    intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
                    intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
                    intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
                    intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
                    startActivity(intent);
                }
            }
        });

        if (basicInfo != null) {
            int likeCounts = basicInfo.getLikeCommentCount();
            int commentCounts = basicInfo.getTextCommentCount();

            // The Boolean stored in each tag is the like state that onClickLike reads. Both tags
            // are set here, before the like listeners below are installed, so a click never finds
            // an empty tag.
            boolean isLiked = waveInfo.isLiked(SolviniaCookie.getInstance().getUserId());
            if (isLiked) {
                likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
                stickyLikeTag.setImageResource(R.drawable.ic_liked_count_tag);
            } else {
                likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
                stickyLikeTag.setImageResource(R.drawable.ic_like_hollow_tag);
            }
            likeTagView.setTag(isLiked);
            stickyLikeTag.setTag(isLiked);

            // Counts come from the wave abstract, not from the sizes of the lists passed to
            // updateLikes or updateWaveComments.
            displayComments(likeCounts, commentCounts);
            // The in-list and sticky comment buttons open the same dialog. The two like buttons
            // differ only in which icon they pass to onClickLike for the animation.
            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentInputDialog(waveInfo);
                }
            });
            stickyCommentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentInputDialog(waveInfo);
                }
            });
            likeContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickLike(waveInfo, likeTagView);
                }
            });
            stickyLikeContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickLike(waveInfo, stickyLikeTag);
                }
            });
        }
        if (pbWave != null) {
            topbarMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With two confirmations the wave is deleted only through the CommonDialog's
                    // refresh callback. Choosing delete in the first dialog merely opens the
                    // second.
                    if (v.getId() == R.id.topbar_more) {
                        // 只有作者发的贴可删除
                        if (pbWave.getSenderPassportId() == SolviniaCookie.getInstance().getUserId()) {
                            DialogManager.getDeleteWaveDialog(getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonDialog dialog = new CommonDialog(getActivity(), new ShowInfoDialogListener() {
                                        @Override
                                        public void refresh() {
                                            waveDetailControl.deleteWave();
                                        }
                                    }, "是否删除该条动态?", null, "取消", "删除", false);
                                    dialog.show();
                                }
                            }).show();
                        }
                    }
                }
            });
            createTime.setText(DateFormatUtil.getCircleDate(pbWave.getCreatedAt()));
            /**
             * 0 为文本，1 为新闻，3 为公告，5为链接
             */
            if (waveInfo.getWaveType() == 0) {
                // Only type 0 builds text from the body items. An empty result hides the text view
                // so no blank line is left.
                SpannableStringBuilder ssb = ContentBodyUtils.parseTextContent(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
                if (!TextUtils.isEmpty(ssb)) {
                    textContentView.setVisibility(View.VISIBLE);
                    textContentView.setText(ssb);
                    textContentView.setTextColor(Color.parseColor("#333333"));
                } else {
                    textContentView.setVisibility(View.GONE);
                }
            } else {
                // Types 1, 3 and 5 show a fixed grey label. Any other non-zero type leaves the
                // text view's visibility, text and colour as they were.
                if (waveInfo.getWaveType() == 1) {
                    textContentView.setVisibility(View.VISIBLE);
                    textContentView.setText("发布了一条新闻");
                    textContentView.setTextColor(Color.parseColor("#bdbdbd"));
                }
                if (waveInfo.getWaveType() == 3) {
                    textContentView.setVisibility(View.VISIBLE);
                    textContentView.setText("发布了一条公告");
                    textContentView.setTextColor(Color.parseColor("#bdbdbd"));
                }
                if (waveInfo.getWaveType() == 5) {
                    textContentView.setVisibility(View.VISIBLE);
                    textContentView.setText("分享了一个链接");
                    textContentView.setTextColor(Color.parseColor("#bdbdbd"));
                }
            }
            textContentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MessageControl.isPic = false;
                    MessageControl.pic_url = "";
                    new MessageBean();
                    return true;
                }
            });
            // The factory picks the header content for this wave. Clearing the container first
            // keeps repeated calls from stacking old content views.
            WaveDetailHeaderContent content = WaveDetailHeaderFactory.createWaveDetailHeaderContent(waveInfo, getActivity());
            contentContainer.removeAllViews();
            contentContainer.addView(content.getView());
        }
    }

    /**
     * The tapped icon flips at once, before waveDetailControl.onClickLike runs. Both copies of
     * the like tag get the new image and tag; only the icon passed in animates.
     */
    private void onClickLike(WaveInfo waveInfo, ImageView likeTagView) {
        // The state read is from before the tap; it is also what waveDetailControl.onClickLike
        // receives. Example: tag false means both icons become the filled image, both tags become
        // true, and the control gets false.
        boolean isLiked = (Boolean) likeTagView.getTag();
        if (!isLiked) {
            this.likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
            stickyLikeTag.setImageResource(R.drawable.ic_liked_count_tag);
        } else {
            this.likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
            stickyLikeTag.setImageResource(R.drawable.ic_like_hollow_tag);
        }
        this.likeTagView.setTag(!isLiked);
        stickyLikeTag.setTag(!isLiked);
        // Scales only the icon that was tapped, from 1x to 1.5x; the other copy just changes
        // image.
        new LikeAnimationEffect(1f, 1.5f, likeTagView).startAnim();
        waveDetailControl.onClickLike(isLiked);
    }

    /**
     * Both count views always show the same value. A count of 0 or less shows a text label instead
     * of a number; 12 likes shows "12".
     */
    public void displayComments(int likeCounts, int commentCounts) {
        if (likeCounts > 0) {
            likeCountView.setText(String.valueOf(likeCounts));
            stickyLikeCountView.setText(String.valueOf(likeCounts));
        } else {
            likeCountView.setText("赞");
            stickyLikeCountView.setText("赞");
        }
        if (commentCounts > 0) {
            commentCountView.setText(String.valueOf(commentCounts));
            stickyCommentCountView.setText(String.valueOf(commentCounts));
        } else {
            commentCountView.setText("评");
            stickyCommentCountView.setText("评");
        }
    }

    /**
     * The wave id comes from the wave's abstract, not from the waveId field. Missing wave data
     * means no dialog opens.
     */
    private void showCommentInputDialog(final WaveInfo waveInfo) {
        if (waveInfo == null || waveInfo.getDBWave() == null || waveInfo.getDBWave().getBasicInfo() == null) {
            return;
        }
        long waveId = waveInfo.getDBWave().getBasicInfo().getWaveId();
        makeCommentDialog = new WaveCommentInputDialog(getActivity(), waveId, null);
        makeCommentDialog.show();
    }

    public long getWaveId() {
        return waveId;
    }

    /**
     * Passes the list straight to the adapter; nothing here filters or sorts it.
     */
    public void updateWaveComments(List<CommentInfo> commentInfos) {
        adapter.updateData(commentInfos);
    }

    /**
     * Builds one comma-separated line of clickable liker names. When ListUtils reports the list
     * empty, the line is cleared instead.
     */
    public void updateLikes(List<CommentInfo> likeInfos) {
        if (!ListUtils.isEmpty(likeInfos)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            int i = 0;
            for (CommentInfo like : likeInfos) {
                if (like.getPbComment() != null) {
                    // Finding the current user among the likers only sets the filled image on both
                    // icons; the tags read by onClickLike are not touched here.
                    if (like.getPbComment().getFromPassportId() == SolviniaCookie.getInstance().getUserId()) {
                        likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
                        stickyLikeTag.setImageResource(R.drawable.ic_liked_count_tag);
                    }
                    // A liker is named only if user info is present with a positive id. Otherwise
                    // a user info fetch by passport id starts, and that liker is left out of this
                    // pass.
                    if (like.getUserInfo() != null && like.getUserInfo().getUserId() > 0) {
                        String authroName = like.getUserInfo().getName();
                        SpannableString ss = new SpannableString(authroName);
                        ss.setSpan(new CircleUserNameClickableSpan(like.getPbComment().getFromPassportId(), getActivity()), 0, authroName.length(), 0);
                        // Only the first name actually shown is appended without a separator.
                        if (ssb.length() == 0) {
                            ssb.append(ss);
                        } else {
                            // Duplicates are found by splitting the plain text built so far and
                            // comparing whole names. Example: likers A, B, A give "A, B". Two
                            // different likers with the same display name also show only once.
                            String[] sa = ssb.toString().split(", ");
                            List<String> sl = Arrays.asList(sa);
                            if (!sl.contains(ss.toString())) {
                                ssb.append(", ");
                                ssb.append(ss);
                            }
                        }
                        // The name is already shown, but an empty account still triggers a fresh
                        // user info fetch for that liker.
                        if (TextUtils.isEmpty(like.getUserInfo().getAccount())) {
                            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class)
                                    .getUserinfo(like.getPbComment().getFromPassportId(), null);
                        }
                    } else {
                        SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class)
                                .getUserinfo(like.getPbComment().getFromPassportId(), null);
                    }
                }
                i++;
            }
            likesView.setText(ssb, TextView.BufferType.SPANNABLE);
            // ClickableSpan names respond to taps only when a LinkMovementMethod is set on the
            // TextView.
            likesView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            likesView.setText("");
        }
    }

    /**
     * Called by the PullListView when the user pulls down; stopRefresh ends the indicator.
     */
    @Override
    public void onRefresh() {
        waveDetailControl.refreshWaveCommentIds();
    }

    /**
     * Called by the PullListView on load-more, which fires only after enableLoad(true); stopLoad
     * ends the indicator.
     */
    @Override
    public void onLoadMore() {
        waveDetailControl.loadWaveCommentIds();
    }

    public void stopLoad() {
        commentListView.stopLoadMore();
    }

    public void stopRefresh() {
        commentListView.stopRefresh();
    }

    public void enableLoad(boolean enable) {
        commentListView.setPullLoadEnable(enable);
    }

    /**
     * Shows the fixed counts bar once the in-list counts header has scrolled past. It relies on
     * the three headers being added in the order used in setUpView.
     */
    public class StickyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // INVISIBLE rather than GONE keeps the bar's layout space, so showing and hiding it
            // does not shift other views.
            if (firstVisibleItem >= 2) {
                stickyCommentView.setVisibility(View.VISIBLE);
            } else {
                stickyCommentView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
