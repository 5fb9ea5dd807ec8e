/*
 * Shows a meeting-room booking through the fix-order detail screen, with type 2 instead of 1 and
 * its own update screen. Its detail listener fills the booking fields, then passes a response
 * carrying the booking's own order to the inherited display.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

/**会议室预约
 *
 */

public class OrderDetailsMeetingRoomActivity extends OrderDetailsFixActivity {

    /**
     * Sent with every request from this screen so the server treats the order id as this kind of
     * order.
     */
    public static final int TYPE = 2;

    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailsMeetingRoomActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Accept and decline are launched from the parent's onClick and read this through type(), so
     * they also send 2.
     */
    @Override
    protected int type() {
        return TYPE;
    }

    @Override
    protected int layoutId() {
        return R.layout.basicservice_act_order_detail_meeting_room;
    }

    @Override
    protected void requestForDetail() {

        ParkServiceHttpClient.requestForRoomOrderDetail(type(), orderId, new OrderDetailListener(
                ParkServiceStub.OrderDetailResp.class) {
            @Override
            protected void onReturnSuccess(ParkServiceStub.OrderDetailResp response) {
                // The booking carries its own order, which the details then show
                if (response.hasMeetingroom()) {
                    // Fills the booking's time range and headcount. For the projector,
                    // needProjector equal to 1 picks the first label and any other value picks the
                    // second.
                    ParkServiceStub.OrderMeeting meeting = response.getMeetingroom();
                    ((TextView) findViewById(R.id.meeting_time)).setText(meeting.getBeginTime() + " - " + meeting.getEndTime());
                    ((TextView) findViewById(R.id.meeting_number)).setText(String.valueOf(meeting.getNumber()));
                    ((TextView) findViewById(R.id.meeting_projector)).setText(meeting.getNeedProjector() == 1 ? "需要" : "不需要");
                    // Protobuf messages are immutable, so the response is rebuilt with the
                    // booking's order replacing the top-level one before the parent listener reads
                    // it. Without a booking, the response passes on unchanged.
                    response = response.toBuilder().setOrder(meeting.getOrder()).build();
                }
                super.onReturnSuccess(response);
            }
        });
    }

    @Override
    protected void startUpdate() {
        OrderUpdateMeetingRoomActivity.startActivity(this, orderId);
    }
}
