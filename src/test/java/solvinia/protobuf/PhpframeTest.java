/*
 * Checks that the PBPHPFrame message class resolves its descriptor as
 * solvinia.protobuf.PBPHPFrame, and that a frame built with uid, cid, command and access token
 * reads back the same after toByteArray and parseFrom.
 */
package solvinia.protobuf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The PHP frame's embedded schema loads, so frames encode and decode. */
public class PhpframeTest {

	@Test
	public void frameRoundTrips() throws Exception {
		assertEquals("solvinia.protobuf.PBPHPFrame", Phpframe.PBPHPFrame.getDescriptor().getFullName());
		Phpframe.PBPHPFrame frame = Phpframe.PBPHPFrame.newBuilder().setUid(7).setCid(30)
				.setCmd(Phpframe.PBPHPFrame.Cmd.Cmd_FetchServiceItemsReq).setAccessToken("t").build();
		Phpframe.PBPHPFrame back = Phpframe.PBPHPFrame.parseFrom(frame.toByteArray());
		assertEquals(Phpframe.PBPHPFrame.Cmd.Cmd_FetchServiceItemsReq, back.getCmd());
		assertEquals(7, back.getUid());
		assertEquals("t", back.getAccessToken());
	}
}
