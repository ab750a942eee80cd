/*
 * Process-wide singleton that forwards permission requests and checks to one pluggable
 * implementation. Until setRequestImpl receives a non-null implementation, requests are dropped
 * and hasPermission reports false.
 */
package cn.uc.paysdk.face.permission;

public class PermissionProxy implements IPermissionRequest {

	private static class SingletonHolder {
		private static final PermissionProxy INSTANCE = new PermissionProxy();
	}

	private PermissionProxy() {
	}

	private IPermissionRequest mImpl;

	/**
	 * Null is ignored, so a registered implementation can be replaced but not cleared.
	 */
	public void setRequestImpl(IPermissionRequest impl) {
		if (impl == null)
			return;
		this.mImpl = impl;
	}

	public IPermissionRequest getRequestImpl() {
		return this.mImpl;
	}

	public static final PermissionProxy getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	@Override
	public void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callback, Object params) {
		if(mImpl != null)
			mImpl.requestPermissionsForResult(permissions, callback, params);
		
	}

	@Override
	public boolean hasPermission(String permission) {
		
		if(mImpl != null)
			return mImpl.hasPermission(permission);
		
		return false;
	}
}
