/*
 * Holds a static constructor lookup whose getConstructor returns null for any class and Object
 * constructor given.
 */
package com.dyuproject.protostuff.runtime;

import java.lang.reflect.Constructor;

final class OnDemandSunReflectionFactory
{

    private OnDemandSunReflectionFactory()
    {
    }

    static <T> Constructor<T> getConstructor(Class<T> c,
            Constructor<Object> objectCtor)
    {
        return null;
    }

}
