/*
 * Connects a register view to AccessRepository. register2 sends a user name and password and
 * forwards the registration result, or the error code, message and id, to the view.
 * requestRandomAccount asks for a generated account to fill the fast-register form. Callbacks
 * reach the view only if it has not been cleared.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.ref.WeakReference;

public class RegisterPresenter{

	/**
	 * Held weakly, so the presenter does not keep the view reachable after the view is released.
	 */
	public WeakReference<RegisterView> viewRef;

	public RegisterPresenter(RegisterView view){
		viewRef = new WeakReference<>(view);
	}

	public void detach(){
	}

	public void register2(String userName, String userPwd){
		AccessRepository.provide().register(userName, userPwd, new Contract.RegisterCallback(){
			@Override
			public void onDataNotAvailable(int ret, String errorMsg, String tid){
				if (viewRef.get() != null)
					viewRef.get().showErrorDialog(ret, errorMsg, tid);
			}

			@Override
			public void onRegistered(RegisterBean regResult){
				if (viewRef.get() != null)
					viewRef.get().handleRegisterResult(regResult);
			}
		});
	}

	public void requestRandomAccount(){
		AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback(){
			@Override
			public void onRandomAccessLoaded(FastRegisterBean registerBean){
				if (viewRef.get() != null)
					viewRef.get().fillFastRegister(registerBean);
			}

			@Override
			public void onDataNotAvailable(int ret, String errorMsg, String tid){

			}
		});
	}
}
