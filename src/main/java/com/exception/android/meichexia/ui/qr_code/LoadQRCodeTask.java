/*
 * Fetches a QR code for the current user through chained HTTP calls: doInBackground only starts a
 * POST for an access token, whose callback hands the token to createQRCode, which posts a JSON
 * request holding the user's id. From the reply's ticket it builds an image URL, stores it in
 * DMShared.App and posts it with the reply's url as a LoadQRCodeEvent on the default EventBus. A
 * failing step logs or prints the error and ends the chain without an event.
 */
package com.exception.android.meichexia.ui.qr_code;

import android.os.AsyncTask;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.meichexia.context.Current;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadQRCodeTask extends AsyncTask<Void, Void, Void> {

    /**
     * Each URL is a base from base() plus a fixed path; the last two end in a query key whose
     * value is appended when the request is made.
     */
    String tokenUrl = base("https://center.example") + "/gettoken.php?appid=YOUR_APP_ID&wx_secret=YOUR_APP_SECRET";
    String createQRCodeUrl = base("https://api.weixin.qq.com") + "/cgi-bin/qrcode/create?access_token=";
    String getQRCodeUrl = base("https://mp.weixin.qq.com") + "/cgi-bin/showqrcode?ticket=";

    /**
     * The scheme and host of a URL: the setting qrcode.base (e.g. "http://127.0.0.1:8080") when it is set,
     * else the code's own.
     */
    private static String base(String codeBase) {
        return System.getProperty("qrcode.base", codeBase);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // send() queues the request and returns, so the background work ends here and the rest of
        // the chain runs in the callbacks.
        loadTokenUrl();
        return null;
    }

    private void loadTokenUrl() {
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, tokenUrl, new GetJsonCallBack() {
            @Override
            public void onJsonResult(JSONObject jsonObject) {
                try {
                    String access_token = jsonObject.getString("access_token");
                    createQRCode(access_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("get access_token failure " + e.getMessage());
                }
            }
        });
    }

    private void createQRCode(String access_token) {
        StringEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action_name", "QR_LIMIT_STR_SCENE");
            JSONObject scene = new JSONObject();
            // With no current user, the exception is caught below and entity stays null, so no
            // request is sent.
            scene.put("scene_str", Current.getCurrentUser().getId());
            JSONObject action_info = new JSONObject();
            action_info.put("scene", scene);
            jsonObject.put("action_info", action_info);
            entity = new StringEntity(jsonObject.toString(), "UTF-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity != null) {
            RequestParams params = new RequestParams();
            params.setBodyEntity(entity);
            HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, createQRCodeUrl + access_token, params, new GetJsonCallBack() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    try {
                        String ticket = jsonObject.getString("ticket");
                        String url = jsonObject.getString("url");
                        // The ticket is URL-encoded so characters such as + or / survive in the
                        // query string.
                        String qr_code = getQRCodeUrl + URLEncoder.encode(ticket, "utf-8");
                        LogUtils.i("get qr_code and url: " + qr_code + " ;" + url);
                        DMShared.App.setQrCodeUrl(qr_code);
                        EventBus.getDefault().post(new LoadQRCodeEvent(qr_code, url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
