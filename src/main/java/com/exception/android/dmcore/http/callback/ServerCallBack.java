/*
 * Adapts an xUtils string request callback into a typed one. The raw body is parsed into a
 * JsonResponse of T using the Type each subclass supplies, then sent to onSuccess with the data or
 * to onFailure with a message. Passing a loading message to a constructor makes onStart create a
 * loading dialog, and each finished path ends by dismissing it. Server error codes become text
 * through JsonResponseMessageHelper. Empty bodies, unparseable bodies and transport errors all
 * fall back to the generic request failure string.
 */
package com.exception.android.dmcore.http.callback;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.dmcore.http.response.JsonResponseMessageHelper;
import com.exception.android.dmcore.http.response.JsonResponseParser;
import com.exception.android.dmcore.ui.dialog.LoadingDialog;
import com.exception.android.dmcore.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

/**
 * 异步请求回调类.
 *
 * @param <T> 数据泛型.
 */
public abstract class ServerCallBack<T> extends RequestCallBack<String> {

    /**
     * Created in onStart only when a loading message is set; otherwise it stays null, and
     * dismissal does nothing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Null or empty means no dialog is created for this request.
     */
    private String loadingMessage;

    /**
     * 构造方法，不显示加载dialog.
     */
    protected ServerCallBack() {
    }

    /**
     * 构造方法，显示加载dialog.
     *
     * @param loadingMessageResId 加载提示文字对应的“资源Id”.
     */
    protected ServerCallBack(final int loadingMessageResId) {
        // Resolved once at construction, so the text is fixed before onStart runs.
        loadingMessage = ResourcesHelper.getString(loadingMessageResId);
    }

    /**
     * 构造方法，显示加载dialog.
     *
     * @param loadingMessage 加载提示文字.
     */
    protected ServerCallBack(final String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    @Override
    public final void onStart() {
        // The dialog is created before the superclass hook, so it exists while the request runs;
        // because the method is final, subclasses cannot skip this step.
        showLoadingDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(final ResponseInfo<String> responseInfo) {
        // A null response or an empty body counts as a failure, and no parse is attempted.
        if (responseInfo == null || StringUtil.isEmpty(responseInfo.result)) {
            onFailureForThis(R.string.message_request_failure);
        } else {
            String resultJson = responseInfo.result;
            LogUtils.i(String.format("request success. url:%s. response:%s.", getRequestUrl(), resultJson));
            // The parser may fall back to String data; a null result means both parse attempts
            // failed.
            JsonResponse<T> result = new JsonResponseParser<T>(getType()).parse(responseInfo.result);
            if (result == null) {
                onFailureForThis(R.string.message_request_failure);
            } else if (!result.isSuccess()) {
                // A well-formed reply whose code is not "success" becomes a failure, with its text
                // looked up by that code.
                onFailureForThis(JsonResponseMessageHelper.getMessage(result.getCode()));
            } else {
                // The subclass callback runs before the dialog is dismissed.
                onSuccess(result.getData());
                dismissLoadingDialog();
            }
        }
    }

    /**
     * 显示加载dialog.
     */
    private void showLoadingDialog() {
        if (!StringUtil.isEmpty(loadingMessage)) {
            loadingDialog = new LoadingDialog(DMApplication.getActiveActivity(), loadingMessage);
        }
    }

    /**
     * 取消加载dialog的显示.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtils.w("dismiss loading dialog failure.", e);
            }
        }
    }

    /**
     * 在请求成功时回调.<br/>
     * 只在访问成功时回调，在服务器返回失败时，不会回调.<br/>
     * 若想监控服务器返回失败，请复写{@linkplain #onFailure(String)}方法.
     *
     * @param data 回调数据.
     */
    public abstract void onSuccess(final T data);

    /**
     * 在请求失败时回调.
     *
     * @param errorMessage 错误信息.
     */
    public void onFailure(final String errorMessage) {
        // The default shows a warning on the current activity. Overriding it replaces the warning,
        // but onFailureForThis still dismisses the dialog.
        CroutonHelper.warn(DMApplication.getActiveActivity(), errorMessage);
    }

    /**
     * 在请求失败时回调.<br/>
     * 会关闭对话框.
     *
     * @param errorMessage 错误信息.
     */
    private final void onFailureForThis(final String errorMessage) {
        onFailure(errorMessage);
        dismissLoadingDialog();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void onFailure(final HttpException error, final String msg) {
        // The exception and its message are not passed on, so the user sees the generic failure
        // string.
        onFailureForThis(R.string.message_request_failure);
    }

    /**
     * 在请求失败时回调.<br/>
     * 会关闭对话框.
     *
     * @param messageResId 错误信息对应的“资源Id”.
     */
    private final void onFailureForThis(final int messageResId) {
        onFailureForThis(ResourcesHelper.getString(messageResId));
    }

    /**
     * 得到返回值真实类型.
     *
     * @return 返回值真实类型.
     */
    protected abstract Type getType();
}
