/*
 * Renders one feed entry that carries an event link: a header with the sender's avatar and name, a
 * link card with title and picture, like and comment counters, and up to three comment previews.
 * getView either inflates the layout and caches its child views in a ViewsHolder stored under the
 * R.id.id_view_holder tag, or takes that holder back from a recycled view and hides its comment
 * rows through clearViewCache. It then fills each part from waveInfo, skipping any part whose
 * protobuf data is absent. It also attaches click listeners that pass likes and comments to
 * onClickLike and onClickComment and open the sender's home page.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on the inherited members waveInfo, context, MAX_COMMENT_COUNT, onClickLike,
 * onClickComment and getUserInfoBySocket.
 */
public class EventWaveItem extends CommonWaveItem {

    public EventWaveItem(WaveInfo info, Context context) {
        super(info, context);
    }

    /**
     * Caches the child views of one inflated row, so rebinding a recycled row needs no further
     * findViewById lookups; a holder stays with its row view for the view's whole life.
     */
    static private class ViewsHolder {

        TextView titleView;
        ImageView linkImage;

        TextView authorName;
        ImageView avatar;

        TextView commentCount;
        TextView likeCount;
        TextView createTime;

        ImageView likeTagView;
        LinearLayout commentList;

        TextView textContent;

        View likeContainer;
        View makeCommentContainer;
        View linkContainer;


        /**
         * Fixed slots for the first three comment previews, the "more" row, and the dividers
         * between visible slots.
         */
        TextView tvCommentFir;
        TextView tvCommentSec;
        TextView tvCommentThird;
        View tvCommentMore;
        View dividerViewFir;
        View dividerViewSec;
        View dividerViewThir;

    }

    @Override
    public View getView(View convertView) {

        ViewsHolder viewsHolder;
        if (convertView != null) {
            // Assumes the recycled view was inflated by this method, since only then does it carry
            // a ViewsHolder under this key.
            viewsHolder = (ViewsHolder) convertView.getTag(R.id.id_view_holder);

            // initCommentList only ever switches the comment rows on, so they must be hidden here
            // first; otherwise a row reused from an entry with three comments would keep stale
            // rows for an entry with fewer.
            clearViewCache(viewsHolder);
        } else {

            // With a null parent, the root element's XML layout attributes are not turned into
            // layout params at inflation time.
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_link_wave_item, null);

            viewsHolder = new ViewsHolder();

            viewsHolder.titleView = (TextView) convertView.findViewById(R.id.link_title);
            viewsHolder.linkImage = (ImageView) convertView.findViewById(R.id.link_image);

            viewsHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
            viewsHolder.avatar = (ImageView) convertView.findViewById(R.id.id_avatar);

            viewsHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            viewsHolder.createTime = (TextView) convertView.findViewById(R.id.wave_time);
            viewsHolder.likeCount = (TextView) convertView.findViewById(R.id.like_count);

            viewsHolder.commentList = (LinearLayout) convertView.findViewById(R.id.comment_listview);
            viewsHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
            viewsHolder.likeTagView = (ImageView) convertView.findViewById(R.id.like_tag);
            viewsHolder.likeContainer = convertView.findViewById(R.id.like_container);
            viewsHolder.makeCommentContainer = convertView.findViewById(R.id.make_comment_container);
            viewsHolder.linkContainer = convertView.findViewById(R.id.link_container);

            viewsHolder.tvCommentFir = (TextView) convertView.findViewById(R.id.comment_content_1);
            viewsHolder.tvCommentSec = (TextView) convertView.findViewById(R.id.comment_content_2);
            viewsHolder.tvCommentThird = (TextView) convertView.findViewById(R.id.comment_content_3);
            viewsHolder.tvCommentMore = convertView.findViewById(R.id.comment_more);
            viewsHolder.dividerViewFir = convertView.findViewById(R.id.iv_divider_1);
            viewsHolder.dividerViewSec = convertView.findViewById(R.id.iv_divider_2);
            viewsHolder.dividerViewThir = convertView.findViewById(R.id.iv_divider_3);
            // LinkMovementMethod lets clickable spans inside the comment text receive taps.
            viewsHolder.tvCommentFir.setMovementMethod(LinkMovementMethod.getInstance());
            viewsHolder.tvCommentSec.setMovementMethod(LinkMovementMethod.getInstance());
            viewsHolder.tvCommentThird.setMovementMethod(LinkMovementMethod.getInstance());

            // A keyed tag is separate from the view's plain setTag value.
            convertView.setTag(R.id.id_view_holder, viewsHolder);
        }

        // Each part binds only when its data exists; a part with missing data keeps whatever the
        // recycled view showed, apart from the comment rows reset above.
        if (waveInfo.getDBWave() != null) {


            if (waveInfo.getDBWave().getBasicInfo() != null) {
                initCommentLikeCount(viewsHolder, waveInfo.getDBWave().getBasicInfo());
            }


            if (waveInfo.getDBWave().getPBWave() != null) {

                viewsHolder.createTime.setText(DateFormatUtil.getCircleDate(waveInfo.getDBWave().
                        getPBWave().getCreatedAt()));

                // Called only inside this check because initUserInfo and its click listeners read
                // the sender from the protobuf wave without checking it.
                initUserInfo(viewsHolder, waveInfo);

                initContent(viewsHolder, waveInfo);

                if (waveInfo.getDBWave().getBasicInfo() != null) {
                    // The total text-comment count lets initCommentList decide whether to show the
                    // "more" row beyond the previews it receives.
                    initCommentList(viewsHolder, waveInfo.getCommentInfos(), waveInfo.getDBWave().getBasicInfo().getTextCommentCount());
                }
            }
        }


        return convertView;
    }

    /**
     * Hides the preview rows, the "more" row and the dividers, but not the commentList container,
     * whose visibility initCommentList sets on each path.
     */
    public void clearViewCache(ViewsHolder viewsHolder) {
        viewsHolder.tvCommentFir.setVisibility(View.GONE);
        viewsHolder.tvCommentSec.setVisibility(View.GONE);
        viewsHolder.tvCommentMore.setVisibility(View.GONE);
        viewsHolder.tvCommentThird.setVisibility(View.GONE);
        viewsHolder.dividerViewFir.setVisibility(View.GONE);
        viewsHolder.dividerViewSec.setVisibility(View.GONE);
        viewsHolder.dividerViewThir.setVisibility(View.GONE);
    }

    private void initContent(ViewsHolder viewsHolder, WaveInfo info) {
        // Every event entry shows this fixed line of text; the wave body only feeds the link card
        // below.
        viewsHolder.textContent.setText("发布了一条约吗");


        if (info != null && info.getDBWave() != null) {
            if (info.getDBWave().getPBWave() != null) {
                if (info.getDBWave().getPBWave().getBody() != null) {
                    // ContentBodyUtils.getLink picks the link item out of the body's item list;
                    // null means the body holds none.
                    Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(info.getDBWave().getPBWave().getBody().getItemsList());

                    if (link != null) {
                        if (link.getTitle() != null) {
                            viewsHolder.titleView.setText(link.getTitle());
                        }

                        // A null title or picture address leaves that view as it was, which on a
                        // recycled row is the previous entry's value.
                        if (link.getPictureUrl() != null) {
                            GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), viewsHolder.linkImage,
                                    GImageLoader.getInstance().getCirlceLinkImageOptions(), new ImgLoaderNormalDisplayListener());
                        }
                    } else {
                        // With no link, the title is emptied and the picture is reset by loading a
                        // null address with the same options.
                        viewsHolder.titleView.setText("");
                        GImageLoader.getInstance().getImageLoader().displayImage(null, viewsHolder.linkImage,
                                GImageLoader.getInstance().getCirlceLinkImageOptions(), new ImgLoaderNormalDisplayListener());
                    }

                    viewsHolder.linkContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                        }
                    });
                }
            }
        }
    }


    /**
     * Reads the event_id query parameter from a URL and returns 0 when the URL is empty, has no
     * parameters or lacks event_id. Everything after the last '?' is split on '&' and then on '=';
     * with no '?' at all, lastIndexOf gives -1 and the whole URL is treated as the query. For
     * example, "page?a=1&event_id=42" builds {a=1, event_id=42} and returns 42. A repeated key
     * keeps its last value, and a non-numeric event_id makes Long.parseLong throw
     * NumberFormatException.
     */
    protected long parseUrlToEventId(String url) {
        long eventId = 0;

        if (!TextUtils.isEmpty(url)) {

            String paramsString = url.substring(url.lastIndexOf("?") + 1);

            if (!TextUtils.isEmpty(paramsString)) {

                HashMap<String, String> paramsMap = new HashMap<String, String>();

                String[] paramStringArray = paramsString.split("&");

                if (paramStringArray != null) {
                    for (String str : paramStringArray) {
                        String[] strArray = str.split("=");
                        // Pieces such as "flag" or "k=" (split drops the trailing empty part) give
                        // one element, and "a=b=c" gives three, so all of them are skipped.
                        if (strArray != null && strArray.length == 2) {
                            paramsMap.put(strArray[0], strArray[1]);
                        }
                    }
                }

                String eventIdString = paramsMap.get("event_id");

                if (!TextUtils.isEmpty(eventIdString)) {
                    eventId = Long.parseLong(eventIdString);
                }
            }
        }

        return eventId;
    }

    /**
     * Fills the avatar and name from one of three sources: the system sender in the protobuf wave,
     * the cached user info when its name is non-empty, or neither. In the last case the user is
     * requested by passport id through getUserInfoBySocket, and an empty avatar address and an
     * empty name are bound for now.
     */
    private void initUserInfo(ViewsHolder holder, final WaveInfo info) {
        String avatarUrl = "";
        String realName = "";

        // isSendedBySystem selects the data source here, and it also selects the avatar options
        // and the home-page type below.
        if (info.isSendedBySystem()) {
            Circle.PBSystemSender sender = info.getDBWave().getPBWave().getSystemSender();
            if (sender != null) {
                avatarUrl = sender.getAvatarUrl();
                realName = sender.getName();
            }
        } else {
            if (info.getUserInfo() != null && !TextUtils.isEmpty(info.getUserInfo().getName())) {
                avatarUrl = info.getUserInfo().getAvatar();
                realName = info.getUserInfo().getName();
            } else {
                if (info.getDBWave() != null) {
                    if (info.getDBWave().getPBWave() != null) {
                        getUserInfoBySocket(info.getDBWave().getPBWave().getSenderPassportId());
                    }
                }
            }
        }

        if (info.isSendedBySystem()) {
            GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl, holder.avatar,
                    GImageLoader.getInstance().getCircleOrgAvatarImageOptions(), new ImgLoaderNormalDisplayListener());
        } else {
            GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl, holder.avatar,
                    GImageLoader.getInstance().getAvatarOptions(), new ImgLoaderNormalDisplayListener());
        }

        // A null name from the system sender is shown as empty text.
        if (realName != null) {
            holder.authorName.setText(realName);
        } else {
            holder.authorName.setText("");
        }


        // Both this listener and the name listener open the personal home page. They read the wave
        // again at click time. A user click sends the sender passport id with the personal type,
        // while a system click sends the system sender's id, avatar address and name with the
        // system type.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!info.isSendedBySystem()) {
                    Intent shareIntent = new Intent(context, ActSolviniaPersonalHomePage.class);

                    shareIntent.putExtra("author_id", info.getDBWave().getPBWave().getSenderPassportId());
                    shareIntent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
                    context.startActivity(shareIntent);
                } else {
                    Intent shareIntent = new Intent(context, ActSolviniaPersonalHomePage.class);

                    shareIntent.putExtra("author_id", info.getDBWave().getPBWave().getSystemSender().getId());
                    shareIntent.putExtra("system_avatar", info.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
                    shareIntent.putExtra("system_name", info.getDBWave().getPBWave().getSystemSender().getName());

                    shareIntent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
                    context.startActivity(shareIntent);
                }
            }
        });

        // Duplicates the avatar listener so that tapping the name opens the same page with the
        // same extras.
        holder.authorName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!info.isSendedBySystem()) {
                    Intent shareIntent = new Intent(context, ActSolviniaPersonalHomePage.class);

                    shareIntent.putExtra("author_id", info.getDBWave().getPBWave().getSenderPassportId());
                    shareIntent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
                    context.startActivity(shareIntent);
                } else {
                    Intent shareIntent = new Intent(context, ActSolviniaPersonalHomePage.class);

                    shareIntent.putExtra("author_id", info.getDBWave().getPBWave().getSystemSender().getId());
                    shareIntent.putExtra("system_avatar", info.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
                    shareIntent.putExtra("system_name", info.getDBWave().getPBWave().getSystemSender().getName());

                    shareIntent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
                    context.startActivity(shareIntent);
                }
            }
        });

    }

    /**
     * Binds the like and comment counters; each shows its number only when it is above zero and a
     * fixed label otherwise, so an entry with 0 comments shows the label rather than "0".
     */
    private void initCommentLikeCount(final ViewsHolder viewsHolder, final Circle.PBWaveAbstract abstractInfo) {

        if (abstractInfo.getLikeCommentCount() > 0) {
            viewsHolder.likeCount.setText(String.valueOf(abstractInfo.getLikeCommentCount()));
        } else {
            viewsHolder.likeCount.setText("赞");
        }

        // The icon's tag holds the same liked flag that chooses its drawable below, so both
        // reflect the current user's state at bind time.
        viewsHolder.likeTagView.setTag(waveInfo.isLiked(SolviniaCookie.getInstance().getUserId()));

        if (waveInfo.isLiked(SolviniaCookie.getInstance().getUserId())) {
            viewsHolder.likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
        } else {
            viewsHolder.likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
        }

        if (abstractInfo.getTextCommentCount() > 0) {
            viewsHolder.commentCount.setText(String.valueOf(abstractInfo.getTextCommentCount()));
        } else {
            viewsHolder.commentCount.setText("评");
        }

        // These listeners use this item's waveInfo field and are set again on each bind, so a
        // recycled row acts on its current entry.
        viewsHolder.likeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickLike(waveInfo, viewsHolder.likeTagView);
            }
        });

        viewsHolder.makeCommentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickComment(waveInfo);
            }
        });
    }

    /**
     * Shows up to three comment previews from infos in list order, and hides the whole list when
     * infos is null or empty. It only ever makes slots visible, which is why getView hides them
     * before calling it.
     */
    private void initCommentList(final ViewsHolder viewsHolder, List<CommentInfo> infos, int totalCommentCount) {
        if (infos == null) {
            viewsHolder.commentList.setVisibility(View.GONE);
        } else if (infos.size() <= 0) {
            viewsHolder.commentList.setVisibility(View.GONE);
        } else {
            viewsHolder.commentList.setVisibility(View.VISIBLE);

            // One comment: only the first slot shows, with no divider.
            if (infos.size() == 1) {
                viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
                // A null comment text leaves the slot's previous text in place.
                if (infos.get(0).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentFir.setText(infos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }

            } else if (infos.size() == 2) {
                // Two comments: two slots show, with the first divider between them.
                viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
                viewsHolder.tvCommentSec.setVisibility(View.VISIBLE);
                viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
                if (infos.get(0).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentFir.setText(infos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }
                if (infos.get(1).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentSec.setText(infos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }


            } else if (infos.size() >= MAX_COMMENT_COUNT) {
                // From MAX_COMMENT_COUNT entries up, three slots and two dividers show; indexes 0
                // to 2 are read, so this branch needs at least three entries.
                viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
                viewsHolder.tvCommentSec.setVisibility(View.VISIBLE);
                viewsHolder.tvCommentThird.setVisibility(View.VISIBLE);
                viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
                viewsHolder.dividerViewSec.setVisibility(View.VISIBLE);
                // The third divider and the "more" row appear only when the wave has more text
                // comments than the limit; if MAX_COMMENT_COUNT were 3, a total of 5 shows them
                // and a total of 3 does not.
                if (totalCommentCount > MAX_COMMENT_COUNT) {
                    viewsHolder.dividerViewThir.setVisibility(View.VISIBLE);
                    viewsHolder.tvCommentMore.setVisibility(View.VISIBLE);
                }
                if (infos.get(0).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentFir.setText(infos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }
                if (infos.get(1).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentSec.setText(infos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }
                if (infos.get(2).getCommentStringBuilder() != null) {
                    viewsHolder.tvCommentThird.setText(infos.get(2).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
                }

            }
        }
    }
}
