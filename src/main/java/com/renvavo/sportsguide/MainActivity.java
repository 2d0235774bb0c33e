package com.renvavo.sportsguide;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DisplayIds;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DisplayIds.iconDrawable);
    }
}
