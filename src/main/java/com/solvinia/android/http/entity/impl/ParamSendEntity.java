/*
 * Keeps the value as a plain String rather than a ContentBody, and returns it as is from
 * getContenBody.
 */
package com.solvinia.android.http.entity.impl;

import com.solvinia.android.http.entity.SendEntity;

public class ParamSendEntity implements SendEntity
{
    private String paraName;
    private String contenBody;

    @Override
    public String getParaName()
    {
        return paraName;
    }

    @Override
    public void setParaName(String paraName)
    {
        this.paraName = paraName;
    }

    @Override
    public String getContenBody()
    {
        return contenBody;
    }

    @Override
    public void setContenBody(String value)
    {
        contenBody = value;
    }

}
