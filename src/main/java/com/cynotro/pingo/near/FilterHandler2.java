/*
 * Turns a delayed message on its looper into a user fetch on the fragment, with the Gender from
 * obj: what 0 runs a plain search and what 1 searches from the last through location.
 */
package com.cynotro.pingo.near;

import android.os.Handler;
import android.os.Message;

import com.cynotro.pingo.commonview.sexfilter.Gender;

class FilterHandler2 extends Handler {

    final NearFragment2 fragment;

    FilterHandler2(NearFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        Gender sex = (Gender)message.obj;
        switch (message.what){
            case 0:
                fragment.fetchUsers(sex, false);
                break;
            case 1:
                fragment.fetchUsers(sex, true);
                break;
            default:
                break;
        }
    }
}
