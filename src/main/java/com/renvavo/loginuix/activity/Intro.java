/*
 * Plays an intro video and then chooses the next screen. When the RTXVideo reports completion,
 * onVideoFinished reads the stored login_status preference and the mURL.use_old_api flag to pick
 * which activity to open.
 */
package com.renvavo.loginuix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.renvavo.loginuix.mURL;
import com.renvavo.loginuix.utilits.RTXVideo;

import unnamed.ActivityNames;
import unnamed.AppUtils;
import unnamed.ResourceNames;

public class Intro extends Activity{
	public RTXVideo introVideo;
	


	@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(ResourceNames.getResourceId(ResourceNames.introLayout, this, ResourceNames.layoutType));
		introVideo= findViewById(ResourceNames.getResourceId(ResourceNames.rtxSplash, this, ResourceNames.idType));
		 // The listener is registered right after the view lookup, so the screen only moves on
		 // once playback completes.
		 introVideo.setOnCompletionListener(new RTXVideo.CompletionListener() {
            @Override
            public void onComplete() {
                onVideoFinished();
            }
        });
	}
	public void onVideoFinished() {
		String logstatus = AppUtils.getStringPref(Intro.this, "login_status");
		// A stored "enable" or "no" leads to a login screen, with the legacy one used when
		// use_old_api is true. Any other stored value goes straight to the sports activity.
		if (logstatus.equals("enable") | logstatus.equals("no") ){
			if (mURL.use_old_api) {
				AppUtils.openActivityByName(Intro.this, ActivityNames.loginNoLimitActivity);
			} else {
				AppUtils.openActivityByName(Intro.this, ActivityNames.loginActivity);
			}
		}else{
			AppUtils.openActivityByName(Intro.this, ActivityNames.sportsActivity);
		}
	}
}
