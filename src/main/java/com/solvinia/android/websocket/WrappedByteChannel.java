package com.solvinia.android.websocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLException;

/**
 * This interface is used to modify the normal behavior of an byte channel.
 */
public interface WrappedByteChannel extends ByteChannel {

	/**
	 * Delivers further data the wrapper still holds; call while isNeedRead is true. It may fail
	 * with SSLException.
	 */
	int readMore( ByteBuffer dst ) throws SSLException;

	/**
	 * @return Returns whether there is data to be delivered to the client. ( {@link #read(java.nio.ByteBuffer)} )
	 */
	boolean isNeedRead();

	/**
	 * Flushes output still pending in the wrapper; call while isNeedWrite is true.
	 */
	void writeMore() throws IOException;

	/**
	 * @return Returns whether there is data waiting to be written. ( {@link #write(java.nio.ByteBuffer)} )
	 */
	boolean isNeedWrite();

	/**
	 * If <i>true</i> the channel is blocking.
	 */
	boolean isBlocking();
}
