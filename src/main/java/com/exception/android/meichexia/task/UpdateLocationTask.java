/*
 * Sends a position update synchronously on the AsyncTask worker thread, formatting the update URL
 * from the three parameters in array order.
 */
package com.exception.android.meichexia.task;

import android.os.AsyncTask;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.lidroid.xutils.util.LogUtils;

/**
 * params holds [0] the user id, [1] longitude, [2] latitude; all three must be present.
 */
public class UpdateLocationTask extends AsyncTask<String,Void,Void>{

    @Override
    protected Void doInBackground(String... params) {

        // Any exception, including an out-of-range index when fewer than three parameters are
        // passed, is only printed; the caller gets no result either way.
        try {
            LogUtils.i("updating loc lat:"+params[1]+" lon:"+params[2]);

            HttpHelper.postSync(String.format(Server.URL_UPDATE_LOCATION,params[0],params[1],params[2]),
                    JsonType.object());

        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
