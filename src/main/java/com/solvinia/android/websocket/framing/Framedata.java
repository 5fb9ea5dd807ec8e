package com.solvinia.android.websocket.framing;

import org.java_websocket.exceptions.InvalidFrameException;

import java.nio.ByteBuffer;

public interface Framedata {
	/**
	 * CONTINUOUS marks a frame that continues a fragmented message, as in the WebSocket standard.
	 */
	enum Opcode {
		CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
	}
	
	
	/**
	 * false means more fragments of the same message follow.
	 */
	public boolean isFin();
	
	public boolean getTransfereMasked();
	
	/**
	 * Defines the interpretation of the payload data.
	 */
	public Opcode getOpcode();
	
	/**
	 * Automatically append all elements from the given frame
	 */
	public void append( Framedata nextframe ) throws InvalidFrameException;
	
	/**
	 * The payload contains the plain text message data.
	 */
	public ByteBuffer getPayloadData();

	
}
