/*
 * Shows the signed-in user's profile. It posts the current token form to the user-detail endpoint,
 * and the callback fills the avatar and text views from the returned UserDetailVo. Tapping the
 * honor row opens HonorWallActivity, and the back bar closes the screen.
 */
package com.exception.android.meichexia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.meichexia.R;
import com.exception.android.meichexia.context.Current;
import com.exception.android.meichexia.context.config.JsonType;
import com.exception.android.meichexia.context.config.Server;
import com.exception.android.meichexia.domain.UserDetailVo;
import com.exception.android.meichexia.util.UriUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class UserInfoActivity extends DMActivity {

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;

    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;

    @ViewInject(R.id.avatarImageView)
    private RoundedImageView avatarImageView;

    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;

    @ViewInject(R.id.jobTextView)
    private TextView jobTextView;

    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;

    @ViewInject(R.id.leaderTextView)
    private TextView leaderTextView;

    @ViewInject(R.id.orderCountTextView)
    private TextView orderCountTextView;

    @ViewInject(R.id.entryTimeTextView)
    private TextView entryTimeTextView;

    @ViewInject(R.id.scoreTextView)
    private TextView scoreTextView;

    @ViewInject(R.id.honorTextView)
    private TextView honorTextView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBarTitleTextView.setText(R.string.ui_personal_center);

        // Data is fetched each time the view is built. Nothing is saved across recreation, so a
        // recreated screen asks the server again.
        loadData();
    }

    private void loadData() {
        // ServerCallBack parses the reply with the type from getType, so getType has to describe
        // the UserDetailVo named in the generic parameter.
        HttpHelper.post(Server.URL_USER_DETAIL, Current.tokenForm(), new ServerCallBack<UserDetailVo>() {
            @Override
            public void onSuccess(UserDetailVo data) {
                setViews(data);
            }

            @Override
            protected Type getType() {
                return JsonType.userDetail();
            }
        });
    }

    private void setViews(UserDetailVo user) {
        // UriUtil turns the avatar value into the full image URL. The large default avatar shows
        // until Picasso has loaded the picture.
        Picasso.with(context).load(UriUtil.getImageUrl(user.getAvatar())).placeholder(R.mipmap
                .ic_default_avatar_big).into(avatarImageView);
        nameTextView.setText(user.getName());
        // The entry time is shown as a date only, in year-month-day form.
        entryTimeTextView.setText(CalendarUtil.format(user.getEntryTime(), "yyyy-MM-dd"));
        // Numbers are joined with "" to make text, because a bare int passed to setText would be
        // read as a string resource id.
        orderCountTextView.setText(user.getOrderNum() + "");
        scoreTextView.setText(user.getAvgScore() + "");
        honorTextView.setText(user.getUserNo());
    }

    @OnClick(R.id.honorLayout)
    private void onHonorLayout(View view) {
        startActivity(new Intent(context, HonorWallActivity.class));
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onBack(View view) {
        super.onGoBack();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_info;
    }
}
