/*
 * Mutable form of Framedata: sets the fin flag, opcode, masking flag and payload, where the
 * payload setter may reject invalid data.
 */
package com.solvinia.android.websocket.framing;

import org.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public interface FrameBuilder extends Framedata {
	
	public void setFin( boolean fin );
	
	public void setOptcode( Opcode optcode );
	
	/**
	 * Contains the payload of this frame.
	 */
	public void setPayload( ByteBuffer payload ) throws InvalidDataException;
	
	public void setTransferemasked( boolean transferemasked );
}
