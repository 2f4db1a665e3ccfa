/*
 * Opens the live-preparation screen. onCreate sets the activity_live_prepare layout and then runs
 * initViews, initData and bindListeners, whose bodies are empty, so the screen shows only that
 * layout.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;

public class PrepareLiveActivity extends BaseActivity{
    
    /**
     * Launches the screen from the given activity with no extras.
     */
    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, PrepareLiveActivity.class);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        
        setContentView(R.layout.activity_live_prepare);
        
        this.initViews();
        this.initData();
        this.bindListeners();
    }
    
    private void initViews()
    {
        
    }
    
    private void initData()
    {
        
    }
    
    private void bindListeners()
    {
        
    }
}
