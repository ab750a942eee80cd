package cn.uc.paysdk.face.listener;

public interface CallbackListener<R, T> {

    R callback(int code, T data);
}
