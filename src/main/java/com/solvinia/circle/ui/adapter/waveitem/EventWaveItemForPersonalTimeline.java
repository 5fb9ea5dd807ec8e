/*
 * Renders an event link entry on a personal timeline as a compact card that shows only the link's
 * title and picture. getView inflates the layout once per row and keeps its three child views in a
 * ViewsHolder stored as the view's plain tag; on reuse it takes the holder back from that tag
 * before binding the current waveInfo. Binding happens only when the wave, its protobuf wave and
 * its body all exist; otherwise the recycled row keeps its previous content.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;

/**
 * Builds on WaveItem, from which waveInfo and context are inherited.
 */
public class EventWaveItemForPersonalTimeline extends WaveItem {
    
    public EventWaveItemForPersonalTimeline(WaveInfo info, Context context) {
        super(info, context);
    }
    
    static private class ViewsHolder {
        
        TextView textContentView;
        ImageView iconView;
        View container;
    }
    
    @Override
    public View getView(View convertView) {
        
        ViewsHolder viewsHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cirlce_view_link_wave_item_persinaltimeline, null);
            viewsHolder = new ViewsHolder();
            viewsHolder.container = convertView.findViewById(R.id.link_container);
            viewsHolder.iconView = (ImageView) convertView.findViewById(R.id.link_image);
            viewsHolder.textContentView = (TextView) convertView.findViewById(R.id.link_title);
            // The untagged setTag is used, so the cast below holds only for recycled views
            // inflated here.
            convertView.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) convertView.getTag();
        }
        
        if (waveInfo != null) {
            
            if (waveInfo.getDBWave() != null) {
                if (waveInfo.getDBWave().getPBWave() != null) {
                    if (waveInfo.getDBWave().getPBWave().getBody() != null) {
                        
                        // Null when the body's items hold no link.
                        Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
                        
                        // Title and picture come from the link item; without one both are
                        // cleared, and a pending load of the previous picture is cancelled.
                        if (link != null) {
                            // A null title or picture address leaves the previous row's value in
                            // that view.
                            if (link.getTitle() != null) {
                                viewsHolder.textContentView.setText(link.getTitle());

                            }
                            if (link.getPictureUrl() != null) {

                                GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), viewsHolder.iconView, GImageLoader.getInstance().getCirlceLinkImageOptions(), new ImgLoaderNormalDisplayListener());
                            }

                        } else {
                            viewsHolder.textContentView.setText("");
                            GImageLoader.getInstance().getImageLoader().cancelDisplayTask(viewsHolder.iconView);
                            viewsHolder.iconView.setImageDrawable(null);
                        }

                        viewsHolder.container.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
        }
        
        return convertView;
    }

    /**
     * Same parsing as EventWaveItem.parseUrlToEventId: returns the event_id query value, or 0 when
     * the URL is empty, has no parameters or lacks that key. For example, "x?event_id=7" gives 7,
     * and a non-numeric value makes Long.parseLong throw.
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
                        // Only pieces that split into exactly two parts, key and value, are kept.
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
}
