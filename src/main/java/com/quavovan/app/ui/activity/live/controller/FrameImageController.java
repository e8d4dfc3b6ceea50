/*
 * Wraps a FrameImageView so its frame animation can be driven from outside: the constructor hands
 * the view the image list and speed type through Animater, and start and stop then forward to its
 * animation calls.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.content.Context;

import com.quavovan.app.ui.activity.live.view.FrameImageView;

import java.util.List;

public class FrameImageController
{
    FrameImageView mFrameImageView;
    int mspeedType = 0;
    public FrameImageController(Context context, FrameImageView surfaceview, List<String> imagelist,int iSpeedType)
    {
        mFrameImageView = surfaceview;
        mspeedType = iSpeedType;
        mFrameImageView.Animater(imagelist,mspeedType);
    }
    
    
    public void start()
    {
        mFrameImageView.startAnimater();
    }
    
    public void stop()
    {
        mFrameImageView.stopAnimater();
    }
    
}
