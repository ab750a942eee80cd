// Stand-in for the p2y9y download manager (com.p2y9y.downloadmanager, the maker's own library, not published):
// downloads a game's link into the app's files and reports the finished alias.
package com.p2y9y.downloadmanager.callback;

public interface DownloadedCallBack {
    void downloadFinishCallBack(String alias);
}
