/*
 * Wraps a string value as a multipart text part, encoded as UTF-8 and labelled
 * application/x-www-form-urlencoded.
 */
package com.solvinia.android.http.entity.impl;

import com.solvinia.android.http.entity.SendEntity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpSendEntity implements SendEntity
{
    private String paraName;
    private ContentBody contenBody;

    public String getParaName()
    {
        return this.paraName;
    }

    public void setParaName(String paraName)
    {
        this.paraName = paraName;
    }

    public ContentBody getContenBody()
    {
        return this.contenBody;
    }

    public void setContenBody(String value)
    {
        try {
            // If StringBody throws, the exception is only printed and contenBody keeps its earlier
            // value, which is null on the first call.
            this.contenBody = new StringBody(value, "application/x-www-form-urlencoded", Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // never happen
            e.printStackTrace();
        }
    }

}
