// Stand-in for the carrier one-login plug-in (the operator's "本机号码一键登录" SDK behind AbstractOneLoginHelper).
// There is no SIM or operator here: pre-fetching the number succeeds only when a test has called setPhoneNumber,
// else it fails; the authorisation page is not drawn, it answers at once with a token that names the number.
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneLoginSdkHelper extends AbstractOneLoginHelper {
    private static String phoneNumber;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractTwOneLoginListener listener;
    private boolean preGetTokenSuccess;

    /** The number the device's SIM answers with; null (the default) makes every step fail. */
    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    @Override
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener twOneLoginListener) {
        listener = twOneLoginListener;
    }

    @Override
    public void init(Context context, String appId) {
        preGetTokenSuccess = false;
    }

    @Override
    public void preGetToken() {
        preGetToken(false);
    }

    @Override
    public void preGetToken(final boolean isRequestToken) {
        final String phone = phoneNumber;
        handler.post(() -> {
            preGetTokenSuccess = phone != null;
            if (listener == null) {
                return;
            }
            if (phone != null) {
                listener.onPreGetTokenSuccess(phone.substring(0, 3) + "****" + phone.substring(7), isRequestToken);
            } else {
                listener.onPreGetTokenFail(-20200, "no SIM card");
            }
        });
    }

    @Override
    public boolean isPreGetTokenSuccess() {
        return preGetTokenSuccess;
    }

    @Override
    public void requestToken(Activity activity, boolean isHiddenRegister) {
        requestToken(activity, "", isHiddenRegister, false);
    }

    @Override
    public void requestToken(Activity activity, String xieyi, boolean isHiddenRegister, boolean isShowBack) {
        final String phone = phoneNumber;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (phone == null || !preGetTokenSuccess) {
                listener.onRequestTokenFail(-20300, "pre get token first");
                return;
            }
            listener.onAuthActivityCreate();
            listener.onRequestTokenSuccess(UUID.randomUUID().toString(), "phone:" + phone, UUID.randomUUID().toString());
        });
    }
}
