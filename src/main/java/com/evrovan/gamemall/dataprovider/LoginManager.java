/*
 * Keeps process-wide login state: the current user in memory, saved accounts in UserDao, and SMS
 * observers keyed by listener. The login methods send a LoginTransaction, or first a
 * CheckUsernameTransaction for mobile numbers, with the channel from CommonUtils.getSource and the
 * device id, and pass the reply to a listener object that gets this manager and the caller's
 * callback. The first Context passed in is kept and later used to open UserDao; before that,
 * GameApplication.appContext is used. Screens learn of user changes through the ACTION_UPDATE_USER
 * broadcast.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.LoginActivity;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.database.UserDao;
import com.evrovan.gamemall.dataprovider.entity.SmsContract;
import com.evrovan.gamemall.dataprovider.entity.SmsMessage;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.CheckUsernameTransaction;
import com.evrovan.gamemall.dataprovider.request2.LoginTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登录管理: 当前用户、账号历史(UserDao)、登录请求、用户更新广播和验证码短信监听
 */
public class LoginManager {

    public static String TAG = LoginManager.class.getSimpleName();

    /**
     * 用户信息更新广播
     */
    public static final String ACTION_UPDATE_USER = "com.evrovan.gamemall.update.user";

    /**
     * Memory only: set by setCurrentUser or setUser and cleared by logout; nothing in this class
     * reloads it from UserDao.
     */
    private UserInfo currentUser;

    /**
     * Set by setLoginKey after a third-party login and cleared by logout.
     */
    private String loginKey;

    private Context context;

    private UserDao userDao;

    /**
     * One observer per listener; every access synchronizes on this map, so a listener cannot be
     * registered twice from different threads.
     */
    private final Map<SmsListener, SmsObserver> smsObservers = new HashMap<SmsListener, SmsObserver>();

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return UserProviderHolder.provider;
    }

    private void keepContext(Context ctx) {
        // Only the first non-null Context is kept, preferring its application context so this
        // process-wide manager does not hold on to an Activity.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private synchronized UserDao getUserDao() {
        if (userDao == null) {
            // Created once on first use; synchronized so racing first calls build one DAO, which
            // keeps whichever context it got at that moment.
            userDao = new UserDao(context != null ? context : GameApplication.appContext);
        }
        return userDao;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * 第三方登录: 设为当前用户, 之后可设置登录key
     */
    public LoginManager setUser(UserInfo user) {
        setCurrentUser(user);
        return this;
    }

    public void setLoginKey(String key) {
        loginKey = key;
    }

    public boolean hasUser(UserInfo user) {
        return getUserDao().hasUser(user);
    }

    /**
     * 新增账号记录, 记录使用时间
     */
    public boolean addUser(UserInfo user) {
        user.setTimestamp(System.currentTimeMillis());
        getUserDao().insertUser(user);
        return true;
    }

    /**
     * 更新账号记录, 记录使用时间
     */
    public boolean updateUser(UserInfo user) {
        user.setTimestamp(System.currentTimeMillis());
        getUserDao().updateUser(user);
        return true;
    }

    /**
     * 最近使用的账号(最新在前), 在后台线程调用
     */
    @SuppressWarnings("unchecked")
    public List<UserInfo> getAccounts() {
        return getUserDao().queryRecentUsers();
    }

    /**
     * 使用最近保存的账号静默登录, 无论成功失败都回调onComplete
     */
    public void login(Context ctx, RefreshCallback callback) {
        keepContext(ctx);
        ResultCallback adapter = new UserLoginCallbackAdapter(this, callback);
        List<UserInfo> accounts = getAccounts();
        // Only the most recently used account is tried; an empty list, or one without a username
        // or non-empty password, ends in the adapter's failure with code -1 and no request.
        UserInfo saved = accounts.isEmpty() ? null : accounts.get(0);
        if (saved == null || saved.getUsername() == null || saved.getPassword() == null
                || saved.getPassword().length() == 0) {
            AppLog.debug(TAG, "no saved account");
            adapter.onFailure(-1, "no saved account");
            return;
        }
        new LoginTransaction(new SimpleLoginListener(this, ctx, adapter), saved.getUsername(),
                saved.getPassword(), CommonUtils.getSource(ctx), CommonUtils.getUdid(ctx)).fetchNoCache();
    }

    /**
     * 打开登录界面, 结果交给callback
     */
    public void login(Context ctx, ResultCallback callback) {
        keepContext(ctx);
        LoginActivity.start(ctx, callback);
    }

    /**
     * 账号密码登录; 手机号先检查是否注册(未注册回调失败码2), 其他账号登录后检查是否绑定手机(失败码3)
     */
    public void login(Context ctx, String user, String pwd, ResultCallback callback) {
        keepContext(ctx);
        // A null user skips the mobile check. Example: "+86 138-0013-8000" loses its spaces,
        // dashes and +86 to give 13800138000, which matches, so registration is checked first; the
        // raw string, not the stripped one, is sent.
        if (user != null && CommonUtils.isMobileNumber(user)) {
            new CheckUsernameTransaction(new MobileRegisterCheckListener(this, callback, ctx, user, pwd, true),
                    user).fetch();
        } else {
            performLogin(ctx, user, pwd, callback, false);
        }
    }

    /**
     * 发送登录请求; flag为false时登录成功后检查是否绑定手机
     */
    public void performLogin(Context ctx, String user, String pwd, ResultCallback callback, boolean flag) {
        keepContext(ctx);
        new LoginTransaction(new LoginResultListener(this, ctx, flag, callback), user, pwd,
                CommonUtils.getSource(ctx), CommonUtils.getUdid(ctx)).fetchNoCache();
    }

    /**
     * 用当前账号重新登录以刷新会话和用户数据, 结束时回调onComplete
     */
    public void refreshUserData(Context ctx, RefreshCallback callback) {
        keepContext(ctx);
        UserInfo user = currentUser;
        ResultCallback adapter = new UserLoginCallbackAdapter(this, callback);
        // Re-login uses the password held on the in-memory user; no user or an empty password
        // fails with -1 and sends nothing.
        if (user == null || user.getPassword() == null || user.getPassword().length() == 0) {
            adapter.onFailure(-1, "no password");
            return;
        }
        new LoginTransaction(new SimpleLoginListener(this, ctx, adapter), user.getUsername(),
                user.getPassword(), CommonUtils.getSource(ctx), CommonUtils.getUdid(ctx)).fetchNoCache();
    }

    /**
     * 当前用户数据是否已经可用
     */
    public boolean isReady() {
        // A user whose getUser() is still null counts for isLoggedIn but not for isReady.
        return currentUser != null && currentUser.getUser() != null;
    }

    /**
     * 通知界面刷新当前用户
     */
    public void refresh(Context ctx) {
        refreshCurrentUser(ctx);
    }

    /**
     * 当前用户信息已修改(如昵称), 通知界面刷新
     */
    public void refreshCurrentUser(Context ctx) {
        sendUserUpdateBroadcast(ctx);
    }

    /**
     * 退出登录: 清除当前用户和保存的密码
     */
    public void logout() {
        // The user is kept in a local before the field is cleared so its username can still reach
        // UserDao; a user without a username leaves stored records untouched.
        UserInfo user = currentUser;
        currentUser = null;
        loginKey = null;
        if (user != null && user.getUsername() != null) {
            getUserDao().clearPassword(user.getUsername());
        }
    }

    public void sendUserUpdateBroadcast(Context ctx) {
        // The intent carries no extras, so receivers get only the action and must read the state
        // themselves.
        ctx.sendBroadcast(new Intent(ACTION_UPDATE_USER));
    }

    /**
     * 打开短信应用, 收件人为number
     */
    public void sendSms(Context ctx, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "no sms app: " + e.getMessage());
        }
    }

    /**
     * 监听短信库的变化, 把最新的短信交给listener
     */
    public void addSmsListener(Context ctx, SmsListener listener) {
        synchronized (smsObservers) {
            // A repeat add is ignored, so one removeSmsListener always undoes the registration.
            if (smsObservers.containsKey(listener)) {
                return;
            }
            // The observer keeps the application context and is registered with
            // notifyForDescendants true, so changes under child URIs of the SMS content URI also
            // trigger it.
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            SmsObserver observer = new SmsObserver(app, listener);
            smsObservers.put(listener, observer);
            app.getContentResolver().registerContentObserver(SmsContract.CONTENT_URI, true, observer);
        }
    }

    public void removeSmsListener(SmsListener listener) {
        SmsObserver observer;
        synchronized (smsObservers) {
            // Removed under the lock but unregistered outside it, through the context the observer
            // was registered with; an unknown listener does nothing.
            observer = smsObservers.remove(listener);
        }
        if (observer != null) {
            observer.context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * 重新开始监听(重发验证码时)
     */
    public void startListening(Context ctx, SmsListener listener) {
        addSmsListener(ctx, listener);
    }

    /**
     * 停止监听(已收到验证码)
     */
    public void stopListening(SmsListener listener) {
        removeSmsListener(listener);
    }

    /**
     * 短信库观察者: 读取最新一条短信
     */
    static class SmsObserver extends ContentObserver {
        final Context context;
        private final SmsListener listener;
        /**
         * Id of the last message handed on; -1 before any, so the first change reports the newest
         * message found.
         */
        private long lastId = -1;

        SmsObserver(Context context, SmsListener listener) {
            // No Handler: onChange runs on a binder thread, and the listener is called on that
            // thread, not the main thread.
            super(null);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange) {
            SmsMessage message = null;
            Cursor cursor = null;
            try {
                // Sorted by _ID descending so the first row is the newest message.
                cursor = context.getContentResolver().query(SmsContract.CONTENT_URI,
                        new String[] { SmsContract._ID, "address", "type", "protocol", "body" },
                        null, null, SmsContract._ID + " desc");
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    // One new message can fire several changes; comparing with lastId reports it
                    // once. Example: three changes while id 57 is newest give one call, on the
                    // first.
                    if (id != lastId) {
                        lastId = id;
                        message = new SmsMessage();
                        message.setMessageId((int) id);
                        message.setPhone(cursor.getString(1));
                        message.setType(cursor.getInt(2));
                        message.setProtocol(cursor.getInt(3));
                        message.setBody(cursor.getString(4));
                    }
                }
            } catch (Exception e) {
                AppLog.error(TAG, "read sms: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Called only after the cursor is closed and only for a new message; read errors are
            // just logged and produce no call.
            if (message != null) {
                AppLog.debug(TAG, "sms received");
                listener.onSmsReceived(message);
            }
        }
    }
}
