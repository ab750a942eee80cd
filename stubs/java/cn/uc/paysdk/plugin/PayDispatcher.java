// Stand-in for the dispatcher of the UC pay plug-in (outside code that the shell loads from files/UCPaySDK/jars,
// not to be had here). Registered under "pay", it takes SDKActivity over with a plain screen and never pays:
// back ends the screen as cancelled.
package cn.uc.paysdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.uc.paysdk.dispatch.DispatcherHub;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.listener.CallbackListener;

public class PayDispatcher implements IDispatcher {
    public static final String FROM = "pay";

    /** What the plug-in does when the shell loads it. */
    public static void register() {
        DispatcherHub.getInstance().register(FROM, new PayDispatcher());
    }

    @Override
    public Object invoke(Commands command, Bundle data, Object target, Object extra) {
        if (command != Commands.ActivityCallback || !(target instanceof Activity)) {
            return null;
        }
        final Activity activity = (Activity) target;
        TextView view = new TextView(activity);
        view.setText("UC pay: " + data.getString("product_name", "") + " " + data.getString("order_amount", ""));
        activity.setContentView(view);
        ((IActivityControl) activity).setListener(new CallbackListener<Boolean, Bundle>() {
            @Override
            public Boolean callback(int code, Bundle b) {
                if (code == 14) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                return true;
            }
        });
        return null;
    }
}
