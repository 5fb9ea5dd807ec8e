/*
 * An IOException subtype that reports deserialization errors; callers build it empty, from a
 * message, or from another throwable.
 */
package com.dyuproject.protostuff;

import java.io.IOException;

/**
 * Checked exception thrown on protostuff deserialization errors.
 */
public class ProtostuffException extends IOException
{

    private static final long serialVersionUID = 3969366848110070516L;

    public ProtostuffException()
    {
        super();
    }
    
    public ProtostuffException(String detailMessage)
    {
        super(detailMessage);
    }
    
    public ProtostuffException(String detailMessage, Throwable throwable)
    {
        super(detailMessage);
    }

    public ProtostuffException(Throwable throwable)
    {
        // Only the cause's toString text is kept, as the message.
        super(throwable.toString());
    }
}
