/*
 * Maps server response codes to display text loaded from the code_message XML resource. Loading
 * happens once, when the class is initialised: the static INSTANCE runs the constructor, which
 * fills the static map from every result element. getMessage then only reads the map, and it falls
 * back to the generic request failure string for null or unknown codes.
 */
package com.exception.android.dmcore.http.response;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * JSON请求响应——码——信息助手.<br/>
 * 用于根据响应码获得响应信息.
 */
public final class JsonResponseMessageHelper {

    /**
     * 码，标签名.
     */
    private static final String TAG_CODE = "code";

    /**
     * 信息，标签名.
     */
    private static final String TAG_VALUE = "value";

    /**
     * 结果，标签名.
     */
    private static final String TAG_RESULT = "result";

    /**
     * 结果映射：key-{@linkplain #TAG_CODE}，value-{@linkplain #TAG_VALUE}.
     */
    private static final Map<String, String> RESULT_MAP = new HashMap<String, String>();

    /**
     * 单例对象.
     */
    private static final JsonResponseMessageHelper INSTANCE = new JsonResponseMessageHelper();

    /**
     * 当前应用上下文.
     */
    private Context context = DMApplication.getContext();

    /**
     * 私有构造方法，载入数据.
     */
    private JsonResponseMessageHelper() {
        // RESULT_MAP is declared above INSTANCE, so it already exists when this runs during static
        // initialisation; swapping those two fields would leave it null here.
        init();
    }

    /**
     * 根据响应码，返回响应消息.
     *
     * @param resultCode 结果码.
     * @return 结果码信息.
     */
    public static String getMessage(final String resultCode) {
        // A null code is rejected here, even if a result element with no code attribute put a null
        // key into the map.
        if (resultCode != null && RESULT_MAP.containsKey(resultCode)) {
            return RESULT_MAP.get(resultCode);
        } else {
            return ResourcesHelper.getString(R.string.message_request_failure);
        }
    }

    /**
     * 初始化数据，全部载入内存.
     */
    private void init() {
        XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.code_message);

        RESULT_MAP.clear();
        try {
            while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
                    if (TAG_RESULT.equals(xmlResourceParser.getName())) {
                        String key = xmlResourceParser.getAttributeValue(null, TAG_CODE);
                        // When a code appears more than once, the first value read is kept.
                        if (!RESULT_MAP.containsKey(key)) {
                            String value = xmlResourceParser.getAttributeValue(null, TAG_VALUE);
                            RESULT_MAP.put(key, value);
                        }
                    }
                }
                // Advances on every event, including skipped ones, so the loop reaches
                // END_DOCUMENT.
                xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse error, the map keeps whatever entries were read before the error.
            LogUtils.e("parse result code xml failure.", e);
        } catch (IOException e) {
            LogUtils.e("parse result code xml failure.", e);
        } finally {
            xmlResourceParser.close();
        }

        LogUtils.d("load result code count:" + RESULT_MAP.size());
    }
}
