package com.norralia.gamesdk.view;

/**
 * 账号类界面（登录、注册、手机注册）布局模型的基类：按设计稿比例重设界面中的 view
 */
public abstract class ViewModel {
}
