/*
 * Acts as a host activity that passes its lifecycle, key, result and permission events to a
 * listener set through setListener. onCreate copies full-screen mode from the activity held in
 * CommonVars, attaches itself to the permission proxy's bridge when the intent asks for proxy
 * mode, then looks up a dispatcher by the "from" string in the intent's "data" bundle and invokes
 * it with ActivityCallback. On a restored start, or with no bundle or no dispatcher, it finishes
 * at once. Each event reaches the listener as a numeric code, with a bundle for activity and
 * permission results.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.dispatch.DispatcherHub;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.shell.ShellLogger;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.bridge.IProxyBridge;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.face.permission.IPermissionRequest;
import cn.uc.paysdk.face.permission.PermissionProxy;

public class SDKActivity extends Activity implements IActivityControl {

	private static final String TAG = "SdkActivity";
	private static final int REQUEST_MODE_NONE = 0;
	private static final int REQUEST_MODE_PROXY = REQUEST_MODE_NONE + 1;
	private static final String REQUEST_MODE = "requestMode";

	private IProxyBridge bridge = null;
	private CallbackListener<Boolean, Bundle> listener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before any content is set, so it runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The get() result may be null, which isFullScreen treats as not full screen.
		if (CommonVars.activity != null
				&& isFullScreen(CommonVars.activity.get())) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getDecorView().setDrawingCacheEnabled(true);

		Intent intent = getIntent();
		if (intent != null
				&& intent.getIntExtra(REQUEST_MODE, REQUEST_MODE_NONE) == REQUEST_MODE_PROXY) {
			IPermissionRequest request = PermissionProxy.getInstance()
					.getRequestImpl();
			// Only a request implementation that is also a bridge gets attached; any other kind is
			// ignored.
			if (request instanceof IProxyBridge) {
				bridge = (IProxyBridge) request;
				bridge.attach(this);
			}
		}

		// A recreated activity with saved state is finished instead of dispatching again, so the
		// dispatcher runs only on a fresh launch.
		if (savedInstanceState == null && getIntent() != null) {
			// 有传入的action
			Bundle bundle = getIntent().getBundleExtra("data");
			if (bundle != null) {
				String action = bundle.getString("from");
				IDispatcher dispatcher = DispatcherHub.getInstance()
						.getDispatcher(action);
				if (dispatcher != null) {
					dispatcher.invoke(Commands.ActivityCallback, bundle, this,
							null);
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public static boolean isFullScreen(Activity activity) {
		if (activity == null)
			return false;
		// The mask keeps only the full-screen bit, so other window flags don't change the result.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	@Override
	public void setListener(CallbackListener<Boolean, Bundle> listener) {
		this.listener = listener;
	}

	@Override
	protected void onResume() {
		ShellLogger.debug(TAG, "==onResume==");
		if (listener != null) {
			// The listener hears the event before the superclass does; the pause, destroy and
			// finish overrides follow the same order with codes 10, 2 and 6.
			listener.callback(9, null);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		ShellLogger.debug(TAG, "==onPause==");
		if (listener != null) {
			listener.callback(10, null);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ShellLogger.debug(TAG, "==onDestroy==");
		if (listener != null) {
			listener.callback(2, null);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		ShellLogger.debug(TAG, "==finish==");
		if (listener != null) {
			listener.callback(6, null);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does not close the activity here; only the
		// listener receives code 14.
		ShellLogger.debug(TAG, "==onBackPressed==");
		if (listener != null) {
			listener.callback(14, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ShellLogger.debug(TAG, "==onKeyDown==");
		if (listener != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				listener.callback(14, null);
				break;
			}
		}
		// Returning false reports the key as unhandled without calling the superclass's onKeyDown.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a listener the result is dropped, because super.onActivityResult is not called.
		if (listener != null) {
			Bundle b = new Bundle();
			b.putInt("requestCode", requestCode);
			b.putInt("resultCode", resultCode);
			// With no returned intent the bundle carries only the two codes.
			if (data != null) {
				b.putBundle("data", data.getExtras());
			}
			listener.callback(13, b);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Log.d(TAG, "==onRequestPermissionsResult==");
		if (listener != null) {
			Bundle b = new Bundle();
			b.putInt("requestCode", requestCode);
			b.putStringArray("permissions", permissions);
			b.putIntArray("grantResults", grantResults);
			// Code 15 carries the raw arrays, and the superclass still receives the result
			// afterwards.
			listener.callback(15, b);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
