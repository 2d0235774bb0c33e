package com.renvavo.loginuix.utilits;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

public class RTXVideo extends VideoView {

    public CompletionListener completionListener;

    public RTXVideo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        copyIntroFromAssets(context);
    }

    public void copyIntroFromAssets(Context context) {

        new CopyAssetTask(context, "intro.mp4", new CopyAssetTask.CopyCallback() {
            @Override
            public void onResult(boolean success) {
                if (success){setDefaultVideo(context);}
            }
        }).execute();
    }

    // measure video
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // grab the size given by the parent
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // force the view to fill whatever size it was given
        setMeasuredDimension(width, height);
    }

    // set default video
    private void setDefaultVideo(Context context) {

        // build the video path from the cached file
        File cacheDir = context.getCacheDir();
        File videoFile = new File(cacheDir, "intro.mp4");

        // set video path into the videoview
        this.setVideoPath(videoFile.getAbsolutePath());

        // remove media controller completely
        this.setMediaController(null);

        // when video is ready to play start immediately
        this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                RTXVideo.this.start();
            }
        });

        // when video ends notify listener
        this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });
    }


    public void setOnCompletionListener(CompletionListener completionListener){
        this.completionListener = completionListener;
    }

    public interface CompletionListener{
        void onComplete();
    }
}
