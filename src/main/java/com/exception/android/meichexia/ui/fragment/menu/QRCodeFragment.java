/*
 * Shows a square QR code image, as wide as the screen, under the common title bar. initView reads
 * a cached URL from DMShared.App and loads it with Picasso. If no URL is stored, it starts
 * LoadQRCodeTask, and the URL from the resulting LoadQRCodeEvent is loaded instead. onMenu opens
 * RecommendCustomerListActivity.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.ui.activity.RecommendCustomerListActivity;
import com.exception.android.meichexia.ui.common.CommonTitleFragment;
import com.exception.android.meichexia.ui.qr_code.LoadQRCodeEvent;
import com.exception.android.meichexia.ui.qr_code.LoadQRCodeTask;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * 二维码
 */
public class QRCodeFragment extends CommonTitleFragment {
    @ViewInject(R.id.qrCodeImageVie)
    private ImageView qrCodeImageVie;

    /**
     * Side of the square in pixels, set from the screen width in initView and used both for the
     * layout params and for the Picasso resize.
     */
    private int imageWidth = 0;

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initView() {
        setTitle(R.string.ui_menu_qr_code);

        imageWidth = UIUtil.getWidth(context);
        // Width and height both take the screen width, which makes the image square.
        qrCodeImageVie.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));

        // Registered before the task can start, so its LoadQRCodeEvent is received.
        EventBus.getDefault().register(this);

        String url = DMShared.App.getQrCodeUrl();
        // A null or empty cached URL falls through to fetching one with the task.
        if (!TextUtils.isEmpty(url)) {
            showQRCodeImage(url);
        } else {
            new LoadQRCodeTask().execute();
        }

    }

    /**
     * 显示二维码
     */
    private void showQRCodeImage(String url) {
        // Picasso decodes the image at the view's exact square size before placing it in
        // qrCodeImageVie.
        Picasso.with(context)
                .load(url)
                .resize(imageWidth, imageWidth)
                .into(qrCodeImageVie);
    }

    public void onEventMainThread(LoadQRCodeEvent event) {
        if (isAdded()) {
            showQRCodeImage(event.getQrCode());
        }
    }

    @Override
    protected void onMenu() {
        startActivity(new Intent(context, RecommendCustomerListActivity.class));
    }

    @Override
    protected void onBack() {
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
