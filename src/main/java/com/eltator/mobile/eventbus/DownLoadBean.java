package com.eltator.mobile.eventbus;

/**
 * 更新包下载进度 (经 EventBus 发给下载框)
 */
public class DownLoadBean {
    private long downloadBytes;
    private long totalBytes;
    private int status;

    public DownLoadBean(long downloadBytes, long totalBytes, int status) {
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
        this.status = status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 下载百分比 0-100
     */
    public int getUpdateProgress() {
        return totalBytes > 0 ? (int) (downloadBytes * 100 / totalBytes) : 0;
    }
}
