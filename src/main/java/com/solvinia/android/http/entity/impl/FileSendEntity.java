/*
 * Builds a file upload part from a path string: a non-empty path becomes a File wrapped in
 * SolviniaContenBody, so that writing the part reports progress. Nothing checks that the file
 * exists here.
 */
package com.solvinia.android.http.entity.impl;

import android.text.TextUtils;

import com.solvinia.android.http.entity.SendEntity;

import java.io.File;

import org.apache.http.entity.mime.content.ContentBody;

public class FileSendEntity implements SendEntity {
    private String paraName;
    private ContentBody contenBody;

    public String getParaName() {
        return this.paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public ContentBody getContenBody() {
        return this.contenBody;
    }

    /**
     * A null or empty path is ignored and leaves any earlier body in place.
     */
    public void setContenBody(String value) {
		if (!TextUtils.isEmpty(value)) {
			File f = new File(value);
			setContenBody(f);
		}
    }

    private void setContenBody(File value) {
        // Wrapping the file in SolviniaContenBody makes writing it report upload progress to
        // HttpUploadMonitor.
        this.contenBody = new SolviniaContenBody(value, "application/x-www-form-urlencoded");
    }
}
