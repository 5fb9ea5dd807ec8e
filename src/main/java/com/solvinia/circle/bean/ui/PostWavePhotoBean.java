package com.solvinia.circle.bean.ui;

import com.solvinia.chat.util.photo.PhotoSelectBean;

import java.io.Serializable;

/**
 * One cell of the post-wave picture grid: type 1 a picked photo, 2 the "delete" tile, 3 the "add" tile.
 */
public class PostWavePhotoBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int type = 1;

    private PhotoSelectBean photo;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public PhotoSelectBean getPhoto()
    {
        return photo;
    }

    public void setPhoto(PhotoSelectBean photo)
    {
        this.photo = photo;
    }
}
