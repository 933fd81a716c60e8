/*
 * Handler callback that runs the fragment's fetchData for any message, whatever its what value,
 * and logs exceptions instead of throwing them.
 */
package com.pelvano.activity.index;

import android.os.Handler;
import android.os.Message;

import com.pelvano.util.StringUtils;
import com.pelvano.util.Logger;

class RefreshHandler implements Handler.Callback  {
    final BaseFragment fragment;

    RefreshHandler(BaseFragment baseFragment){
        this.fragment=baseFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try{
            this.fragment.fetchData();
        }catch (Exception ex){
            Logger.e("Exception", "" + ex.getMessage());
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
