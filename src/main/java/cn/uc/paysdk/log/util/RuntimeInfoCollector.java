package cn.uc.paysdk.log.util;

import android.content.Context;

import cn.uc.paysdk.common.utils.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录错误时的运行期信息：线程、进程内存、内置存储可用空间
 */
public class RuntimeInfoCollector {

    public JSONObject collect(Context context) throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        JSONObject object = new JSONObject();
        object.put("thread", Thread.currentThread().getName());
        object.put("maxmem", StorageUtil.formatSize(runtime.maxMemory()));
        object.put("usedmem", StorageUtil.formatSize(runtime.totalMemory() - runtime.freeMemory()));
        object.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(context)));
        return object;
    }
}
