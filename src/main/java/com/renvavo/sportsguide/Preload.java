/*
 * An Application subclass whose onCreate only calls the superclass.
 */
package com.renvavo.sportsguide;

import android.app.Application;

public class Preload extends Application {

    public void onCreate(){
        super.onCreate();
    }

}
