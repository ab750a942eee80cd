/*
 * Exposes the repository through a Singleton holder and forwards every AccessDataSource call,
 * unchanged, to an AccessService instance. It also keeps a list of observers to be told when
 * access changes. Registration, removal and notification work on a plain ArrayList, and none of
 * the forwarding methods trigger notification, so code that changes access state must call
 * notifyAccessObserver itself. Each operation's result arrives through the caller's callback,
 * which is handed straight to the service.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.internal.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccessRepository implements AccessDataSource {

    /**
     * Target of every delegated call; set at construction to a new AccessService and never
     * replaced, so all operations share it.
     */
    private final AccessDataSource remoteDataSource;

    /**
     * Factory for the holder: of() builds the repository and provide() obtains it through
     * create(), so outside code never reaches the private constructor.
     */
    private static final Singleton<AccessRepository> singleton = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * Registered observers in registration order; the ArrayList has no synchronization of its own
     * and is changed only by the add and remove methods below.
     */
    private final List<AccessRepositoryObserver> observers;

    private AccessRepository() {
        this.observers = new ArrayList<>();
        this.remoteDataSource = new AccessService();
    }

    /**
     * Entry point for callers; returns the result of the holder's create(), with of() supplying
     * new instances.
     */
    public static AccessRepository provide() {
        return singleton.create();
    }

    /**
     * 添加 {@link AccessRepositoryObserver} 观察者
     *
     * @param observer 要添加的观察者
     */
    public void addAccessObserver(AccessRepositoryObserver observer) {
        // contains() compares with equals, so adding the same observer twice leaves one entry, and
        // it is notified once per notifyAccessObserver call.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 移除指定的 {@link AccessRepositoryObserver} 观察者
     *
     * @param observer 要移除的观察者
     */
    public void removeAccessObserver(AccessRepositoryObserver observer) {
        // Removes the single matching entry; since duplicates are never stored, one call fully
        // unregisters, and an unknown observer is ignored.
        observers.remove(observer);
    }

    /**
     * 通知所有观察者
     */
    public void notifyAccessObserver() {
        // Observers run in registration order on the calling thread; one that adds or removes an
        // observer inside onAccessChanged makes the for-each iterator throw
        // ConcurrentModificationException.
        for (AccessRepositoryObserver observer : observers) {
            observer.onAccessChanged();
        }
    }

    /**
     * Access 变化观察者
     */
    public interface AccessRepositoryObserver {
        void onAccessChanged();
    }

    /**
     * Like every override below, passes its arguments and callback to remoteDataSource without
     * checks, caching or notification; success and failure reach the caller only through that
     * callback.
     */
    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, callback);
    }

    /**
     * The same HashMap object is passed on; the repository itself makes no copy.
     */
    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> hashMap, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, hashMap, callback);
    }

    @Override
    public void loadRandomAccount(Contract.GetAccessCallback callback) {
        remoteDataSource.loadRandomAccount(callback);
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
        remoteDataSource.loadDeviceAccount(callback);
    }

    @Override
    public void filterAccountList(String userList, Contract.OnAccountFilterCallback callback) {
        remoteDataSource.filterAccountList(userList, callback);
    }

    @Override
    public void loginByPhone(String phone, String code, Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone, code, callback);
    }

    @Override
    public void weChatLogin(String weChatAppId, String code, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(weChatAppId, code, callback);
    }

    /**
     * mtype and data go through as given; their meaning is decided by AccessService.
     */
    @Override
    public void thirdLogin(String mtype, HashMap<String, String> data, Contract.LoginCallback callback) {
        remoteDataSource.thirdLogin(mtype, data, callback);
    }

    @Override
    public void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(username, sessionId, callback);
    }

    @Override
    public void loadLoginInfoData(String sessionId, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(sessionId, callback);
    }

    @Override
    public void loginChannelConfirm(String openid, String accessToken, String extension, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(openid, accessToken, extension, callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.loginErrorSendVerifyCode(username, callback);
    }

    @Override
    public void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(code, sessionId, callback);
    }

    @Override
    public void register(String username, String password, Contract.RegisterCallback callback) {
        remoteDataSource.register(username, password, callback);
    }

    @Override
    public void bingPhone(String username, String phone, Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bingPhone(username, phone, callback);
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(processId, token, authcode, callback);
    }

    @Override
    public void resetSendCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(username, callback);
    }

    @Override
    public void accountFcm(String idCard, String realName, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(idCard, realName, callback);
    }

    @Override
    public void checkAccountHasPhone(String account, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(account, callback);
    }

    @Override
    public void resetPassword(String sessionId, String password, Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(sessionId, password, callback);
    }

    @Override
    public void accountUpgrade(String username, String uid, String newUsername, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(username, uid, newUsername, newPassword, callback);
    }

    /**
     * Logging out here does not notify observers; whoever handles the callback must call
     * notifyAccessObserver if observers are to react.
     */
    @Override
    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(sessionId, callback);
    }

    @Override
    public void modifyPassword(String username, String oldPassword, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(username, oldPassword, newPassword, callback);
    }

    @Override
    public void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid, sessionId, callback);
    }

    /**
     * Overload that also forwards idCard and realname; each deleteAccount form goes to the
     * matching AccessService overload.
     */
    @Override
    public void deleteAccount(String uid, String sessionId, String idCard, String realname, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid, sessionId, idCard, realname, callback);
    }
}
