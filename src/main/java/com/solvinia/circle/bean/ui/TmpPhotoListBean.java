/*
 * Serializable holder for a list of post photo beans, so the list can travel as one object;
 * serializing it also needs each element to be serializable.
 */
package com.solvinia.circle.bean.ui;

import java.io.Serializable;
import java.util.List;

public class TmpPhotoListBean implements Serializable
{
    private static final long           serialVersionUID = 1L;
    
    List<PostWavePhotoBean> photoBeans;
    
    public List<PostWavePhotoBean> getPhotoBeans()
    {
        return photoBeans;
    }
    
    public void setPhotoBeans(List<PostWavePhotoBean> photoBeans)
    {
        this.photoBeans = photoBeans;
    }
    
}
