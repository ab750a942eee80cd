// Stand-in for the dispatcher of the UC pay plug-in (outside code that the shell loads from files/UCPaySDK/jars,
// not to be had here). Registered under "pay" with the UC SDK's result listener, it takes SDKActivity over with a
// plain screen of the order (on the shell's native library) and pays only when a test's own call sets paid: back
// ends the screen as cancelled. The result code (Activity.RESULT_OK when paid) goes to the listener.
package cn.uc.paysdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.dispatch.DispatcherHub;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.listener.CallbackListener;

public class PayDispatcher implements IDispatcher {
    public static final String FROM = "pay";
    /** Set by a test: the user pays on the next pay screen. */
    public static volatile boolean paid;

    private final CallbackListener<Boolean, Bundle> result;

    private PayDispatcher(CallbackListener<Boolean, Bundle> result) {
        this.result = result;
    }

    /** What the plug-in does when the shell loads it; result hears how the pay screen ended. */
    public static void register(CallbackListener<Boolean, Bundle> result) {
        DispatcherHub.getInstance().register(FROM, new PayDispatcher(result));
    }

    @Override
    public Object invoke(Commands command, Bundle data, Object target, Object extra) {
        if (command != Commands.ActivityCallback || !(target instanceof Activity)) {
            return null;
        }
        final Activity activity = (Activity) target;
        TextView view = new TextView(activity);
        view.setText("UC pay (" + NativeApi.getVersion() + "): order " + data.getString("cp_order_id", "") + " "
                + data.getString("order_amount", ""));
        activity.setContentView(view);
        if (paid) {
            paid = false;
            end(activity, Activity.RESULT_OK);
            return null;
        }
        ((IActivityControl) activity).setListener(new CallbackListener<Boolean, Bundle>() {
            @Override
            public Boolean callback(int code, Bundle b) {
                if (code == 14 && !activity.isFinishing()) {
                    end(activity, Activity.RESULT_CANCELED);
                }
                return true;
            }
        });
        return null;
    }

    private void end(Activity activity, int code) {
        activity.setResult(code);
        activity.finish();
        result.callback(code, null);
    }
}
