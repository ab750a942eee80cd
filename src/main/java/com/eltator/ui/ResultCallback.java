/*
 * Subclasses implement onResult; the class also keeps a String result and a finished flag that
 * markFinished sets and nothing here clears.
 */
package com.eltator.ui;

/**
 * 异步结果回调
 */
public abstract class ResultCallback<T>{

	/**
	 * 结果
	 */
	private String result;

	// 是否完成
	private boolean finished = false;

	/**
	 * 处理异步结果
	 */
	public abstract void onResult(int code, T data);

	public void markFinished(){
		this.finished = true;
	}

	public void setResult(String result){
		this.result = result;
	}

	public String getResult(){
		return result;
	}

	public boolean isFinished(){
		return finished;
	}
}
