/*
 * Holds the logged-in user for the process and keeps it in step with events posted on the
 * EventBus. The single instance registers itself, sticky and at the highest priority, when
 * created, and restores the user from the local database by the stored token. Login, auto-login
 * and profile-update events replace the user under the USER write lock and save it on a background
 * thread. Only a fresh login also binds the push alias, loads the QR code and stores the token and
 * password. Reads take the USER read lock, and logout clears the user and, when asked, stored
 * data, push and the running app.
 */
package com.exception.android.meichexia.context;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.context.event.LocChangedEvent;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.meichexia.context.lock.LockKey;
import com.exception.android.meichexia.context.lock.Locker;
import com.exception.android.meichexia.db.dao.LoginUserDao;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.event.AutoLoginEvent;
import com.exception.android.meichexia.event.ReceivePushMessageStateChangeEvent;
import com.exception.android.meichexia.event.UpdateUserAvatarEvent;
import com.exception.android.meichexia.event.UpdateUserInfoEvent;
import com.exception.android.meichexia.event.UserLoginEvent;
import com.exception.android.meichexia.event.UserLogoutEvent;
import com.exception.android.meichexia.task.UpdateLocationTask;
import com.exception.android.meichexia.ui.activity.LoginActivity;
import com.exception.android.meichexia.ui.qr_code.LoadQRCodeTask;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 用户周期
 */
public class UserLifecycle {

    /**
     * Created at class initialization, so the constructor's registration and restore run once per
     * process.
     */
    private static final UserLifecycle INSTANCE = new UserLifecycle();

    /**
     * Null means logged out; onLogin and onLogout change it under the USER write lock.
     */
    private PrivacyUser user;

    private UserLifecycle() {
        // Sticky registration delivers the latest sticky event of each handled type at once, and
        // the maximum priority places these handlers ahead of other subscribers to the same
        // events.
        EventBus.getDefault().registerSticky(this, Integer.MAX_VALUE);
        init();
    }


    private void init() {
        if (user == null) {
            // A null token means no earlier login was saved, so user stays null and isLogin
            // reports false.
            String token = DMShared.App.getToken();
            if (token != null) {
                user = LoginUserDao.findByToken(token);
                if (user == null) {
                }
            }
        }
    }

    protected static UserLifecycle getInstance() {
        return INSTANCE;
    }

    public PrivacyUser get() {
        return user;
    }

    protected boolean isLogin() {
        try {
            // The check is wrapped in the USER read lock, which pairs with the write lock that
            // onLogin and onLogout take.
            Locker.lock(Locker.readLock(LockKey.USER.name()));
            return user != null;
        } finally {
            Locker.unlock(Locker.readLock(LockKey.USER.name()));
        }
    }

    protected String getToken() {
        try {
            Locker.lock(Locker.readLock(LockKey.USER.name()));
            // A logged-out state yields an empty string rather than null.
            return user == null ? "" : user.getToken();
        } finally {
            Locker.unlock(Locker.readLock(LockKey.USER.name()));
        }
    }

    public void onEventMainThread(UserLoginEvent event) {
        // true marks a fresh login, so the push alias, QR code and stored credentials are
        // refreshed.
        onLogin(event.getData(), true);
    }

    public void onEventMainThread(UserLogoutEvent event) {
        // onLogout(true) clears stored data and calls AppContext.exit before the login screen is
        // opened.
        onLogout(true);
        goLogin();
    }

    public void onEventMainThread(AutoLoginEvent event) {
        if (event.getData() != null) {
            PrivacyUser user = event.getData();
            // The stored password is copied onto the incoming user so the saved record keeps it;
            // false skips re-storing the token and password.
            user.setPassword(DMShared.App.getPassword());
            onLogin(user, false);
        } else {
            LogUtils.i("auto login failure ");
            onLogout(false);
        }
    }

    public void onEventMainThread(UpdateUserAvatarEvent event) {
        PrivacyUser user = event.getUser();
        // Same path as auto-login: keep the stored password and replace the user without
        // refreshing push or credentials.
        user.setPassword(DMShared.App.getPassword());
        onLogin(user, false);
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        PrivacyUser user = event.getUser();
        user.setPassword(DMShared.App.getPassword());
        onLogin(user, false);
    }

    public void onEventMainThread(LocChangedEvent event) {
        // Coordinates are uploaded only for a logged-in user and a successful fix;
        // LocHelper.getLoc() is read once for longitude and once for latitude.
        if (isLogin()) {
            if (event.isSuccess()) {
                //上传经纬度
                new UpdateLocationTask().execute(get().getId(), LocHelper.getLoc().getLongitude() + "", LocHelper.getLoc().getLatitude() + "");
            }
        }
    }

    public void onLogin(PrivacyUser user, boolean isReLogin) {
        if (user != null) {
            try {
                Locker.lock(Locker.writeLock(LockKey.USER.name()));
                this.user = user;
                // Only fresh logins rebind push and overwrite the stored token and password;
                // auto-login and profile updates leave them as they are.
                if (isReLogin) {
                    setPush();
                    requestQRCode();
                    DMShared.App.setToken(this.user.getToken());
                    DMShared.App.setPassword(this.user.getPassword());
                }
                // The save runs on a separate thread so the calling thread, the main thread for
                // these event handlers, does not wait on the database.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        LoginUserDao.saveOrUpdate(UserLifecycle.this.user);
                    }
                }.start();
            } finally {
                Locker.unlock(Locker.writeLock(LockKey.USER.name()));
            }
        }
    }


    private void requestQRCode() {
        new LoadQRCodeTask().execute();
    }

    private void setPush() {
        // Binds the push registration to the user id; the callback only logs the response code and
        // alias.
        JPushInterface.setAlias(AppContext.getContext(), user.getId(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                LogUtils.i("on jpush result  i:" + responseCode + " s:" + alias);
            }
        });
        // Re-applies the saved receive-push preference after each fresh login.
        setPushState(DMShared.App.isReceivePushMassage());
    }

    public void onEventMainThread(ReceivePushMessageStateChangeEvent event) {
        // The choice is saved before it is applied, so the next fresh login's setPush uses the
        // same state.
        DMShared.App.setReceivePushMassage(event.isReceive());
        setPushState(event.isReceive());
    }

    private void setPushState(boolean state) {
        if (state) {
            JPushInterface.resumePush(AppContext.getContext());
        } else {
            JPushInterface.stopPush(AppContext.getContext());
        }
    }

    public void onLogout(boolean resetLocalData) {
        // When no user is loaded nothing happens, so a second logout event does nothing.
        if (isLogin()) {
            try {
                Locker.lock(Locker.writeLock(LockKey.USER.name()));
                // The id is captured before the field is cleared because the background deletion
                // runs after user is null.
                final String id = user.getId();
                user = null;
                // false, as used on auto-login failure, only drops the in-memory user and keeps
                // stored data and push as they are.
                if (resetLocalData) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DMShared.App.clear();
                            LoginUserDao.delete(id);
                        }
                    }.start();
                    setPushState(false);
                    // Push is stopped and the app exit is called after the clearing thread starts,
                    // without waiting for it to finish.
                    AppContext.exit(false);
                }
            } finally {
                Locker.unlock(Locker.writeLock(LockKey.USER.name()));
            }
        }
    }

    private void goLogin() {
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

}
