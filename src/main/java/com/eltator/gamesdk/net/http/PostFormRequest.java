package com.eltator.gamesdk.net.http;

import java.util.List;

/**
 * 表单POST请求（SDK 中没有带文件的请求，files 不上传）
 */
public class PostFormRequest extends TwHttpRequest {

    public PostFormRequest(ParamsBean paramsBean, List<FileInput> files) {
        super(paramsBean);
    }
}
