// Stand-in for the UC game SDK (a sign-in and billing service that no registry serves): it answers
// at once, on the calling thread, as a user who goes through each SDK screen. Its answer codes and
// what it keeps are plain fields, so that a test can play another answer or a logout notice.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.callback.IGameUserLogin;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSdk {

    public static UCGameSdk instance = new UCGameSdk();

    // login: logged in, then the login flow ended; pay: the pay screen closed unpaid; exit: the
    // user confirmed leaving.
    public int[] loginCodes = {0, -600};
    public int[] payCodes = {-500};
    public int exitCode = -702;

    public UCCallbackListener<String> logoutNotifyListener;
    public UCLogLevel logLevel;
    public GameParamInfo gameParamInfo;
    public PaymentInfo paymentInfo;
    public String extendDataType;
    public JSONObject extendData;
    public boolean floatButtonCreated, floatButtonShown;
    public double floatButtonX, floatButtonY;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    private static void check(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        logoutNotifyListener = listener;
    }

    public void initSdk(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        logLevel = level;
        gameParamInfo = info;
        listener.callback(0, "");
    }

    public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        sid = UUID.randomUUID().toString();
        for (int code : loginCodes) {
            listener.callback(code, "");
        }
    }

    public void login(UCCallbackListener<String> listener, IGameUserLogin gameUserLogin, String title)
            throws UCCallbackListenerNullException {
        login(listener);
    }

    public String getSid() {
        return sid;
    }

    public void createFloatButton(Activity activity) {
        floatButtonCreated = true;
    }

    public void showFloatButton(Activity activity, double x, double y) {
        floatButtonShown = floatButtonCreated;
        floatButtonX = x;
        floatButtonY = y;
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonCreated = floatButtonShown = false;
    }

    public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
        check(listener);
        paymentInfo = info;
        for (int code : payCodes) {
            listener.callback(code, new OrderInfo());
        }
    }

    public void submitExtendData(String type, JSONObject data) {
        extendDataType = type;
        extendData = data;
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCMissActivityException {
        if (activity == null) {
            throw new UCMissActivityException();
        }
        check(listener);
        listener.callback(exitCode, "");
    }
}
