/*
 * When posted, calls updateAlarmState on the SettingActivity held by its parent
 * SettingProfileListener.
 */
package com.cynotro.pingo.setting;

class SettingProfileDelayTask implements Runnable
{
    final SettingProfileListener parent;
    
    SettingProfileDelayTask(SettingProfileListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        this.parent.activity.updateAlarmState();
    }
}
