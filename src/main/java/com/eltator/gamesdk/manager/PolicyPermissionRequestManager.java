/*
 * Walks a list of permission groups one at a time, optionally showing an explanatory dialog before
 * the system request, and reports each group's outcome and an overall verdict to a listener.
 * requestPermission stores the list and listener, reads the dialog switch from TwConnectSDK and
 * starts NextPermission. That method handles the entry at mPermissionIndex: an already-granted
 * group is marked and skipped at once; otherwise a dialog or request is started and the method
 * returns, to be called again from that asynchronous callback. Once the index passes the end, the
 * listener gets onGranted or onDenied and then onComplete.
 */
package com.eltator.gamesdk.manager;

import android.content.pm.PackageManager;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;

import java.util.Arrays;
import java.util.List;

/**
 * 隐私申请权限
 */
public class PolicyPermissionRequestManager {
    /**
     * Position of the next entry to handle. It is advanced before an asynchronous request
     * finishes, so callbacks use the index they captured rather than this field.
     */
    private int mPermissionIndex;
    private List<PolicyPermissionRequestManager.Permission> mPermissions;
    private OnPermissionResultListener mOnPermissionResultListener;
    /**
     * A value of 1 shows the tip dialog before the system prompt; any other value goes straight to
     * the system prompt.
     */
    private int mSwitch;

    private void NextPermission() {
        if (mPermissionIndex < mPermissions.size()) {
            // Only the first permission string of the group is checked. If it is granted, the
            // whole group counts as granted without asking for the rest.
            if (TwConnectSDK.getInstance().getActivity().checkSelfPermission(mPermissions.get(mPermissionIndex).permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                mPermissions.get(mPermissionIndex).granted = true;
                mOnPermissionResultListener.onNext(mPermissions.get(mPermissionIndex));
                mPermissionIndex += 1;
                // Recursion continues synchronously through consecutive granted entries, one stack
                // frame each, until an ungranted entry or the end of the list is reached.
                NextPermission();
            } else {
                if (mSwitch == 1) {
                    showTipsDialog(mPermissions.get(mPermissionIndex), mPermissionIndex);
                } else {
                    NormalRequestPermission(mPermissions.get(mPermissionIndex), mPermissionIndex);
                }
                // Advanced here so that the callback's later call to NextPermission moves on to
                // the following entry.
                mPermissionIndex += 1;
            }
        } else {
            // Every entry must be granted for the overall result to be granted. An empty list
            // therefore yields onGranted followed by onComplete with the empty list.
            boolean granted = true;
            for (int i = 0; i < mPermissions.size(); i++) {
                if (!mPermissions.get(i).granted) {
                    granted = false;
                }
            }
            if (granted) {
                mOnPermissionResultListener.onGranted();
            } else {
                mOnPermissionResultListener.onDenied();
            }
            mOnPermissionResultListener.onComplete(mPermissions);
        }

    }

    /**
     * Asks the system for every string in the group through the Permissions helper. onNext copies
     * each per-permission result into this entry, while onGranted and onDenied set the entry's
     * final state and resume the walk.
     */
    private void NormalRequestPermission(final Permission permission, final int index) {
        Permissions permissions = new Permissions(TwConnectSDK.getInstance().getActivity());
        permissions
                .ensureEach(new PermissionsObserver() {
                    @Override
                    public void onComplete(String unGrantedNames) {

                    }

                    @Override
                    public void onDenied() {
                        mPermissions.get(index).granted = false;
                        NextPermission();
                    }

                    @Override
                    public void onGranted() {
                        mPermissions.get(index).granted = true;
                        NextPermission();
                    }

                    @Override
                    public void onNext(com.eltator.gamesdk.twpermissions.Permission next) {
                        mPermissions.get(index).setGranted(next.granted);
                        mPermissions.get(index).setShouldShowRequestPermissionRationale(next.shouldShowRequestPermissionRationale);
                        if (mOnPermissionResultListener != null) {
                            mOnPermissionResultListener.onNext(mPermissions.get(index));
                        }
                    }
                }, permission.permissions);
    }

    /**
     * Passes the entry's title and content to the plugin's dialog. The first listener records the
     * group as not granted with the rationale flag set and moves on without a system prompt. The
     * second runs the normal system request for the same index.
     */
    private void showTipsDialog(final Permission permission, final int index) {
        SDKPlugin.getInstance().showPolicyPermissionRequestTipDialog(TwConnectSDK.getInstance().getActivity(), permission.title, permission.content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPermissions.get(index).granted = false;
                        mPermissions.get(index).setShouldShowRequestPermissionRationale(true);
                        if (mOnPermissionResultListener != null) {
                            mOnPermissionResultListener.onNext(mPermissions.get(index));
                        }
                        NextPermission();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalRequestPermission(mPermissions.get(index), index);
                    }
                });
    }

    public void requestPermission(List<Permission> permissions, OnPermissionResultListener onPermissionResultListener) {
        mPermissions = permissions;
        mOnPermissionResultListener = onPermissionResultListener;
        // Read on each call, so a changed switch takes effect at the next requestPermission.
        mSwitch = TwConnectSDK.getInstance().getPolicyPermissionSwitch();
        NextPermission();
    }

    /**
     * One group of permission strings plus dialog text. Callers fill in title, content, content2
     * and permissions, and the manager writes granted and the rationale flag through setters
     * private to this class and its outer class.
     */
    public static class Permission {
        private String title;
        private String content;
        private String content2;
        private String[] permissions;
        private boolean granted;
        private boolean shouldShowRequestPermissionRationale;

        private void setGranted(boolean granted) {
            this.granted = granted;
        }

        private void setShouldShowRequestPermissionRationale(boolean shouldShowRequestPermissionRationale) {
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }

        public String getContent() {
            return content;
        }

        public String getContent2() {
            return content2;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public String getTitle() {
            return title;
        }

        public boolean isGranted() {
            return granted;
        }

        public boolean isShouldShowRequestPermissionRationale() {
            return shouldShowRequestPermissionRationale;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Permission{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", content2='" + content2 + '\'' +
                    ", permissions=" + Arrays.toString(permissions) +
                    ", granted=" + granted +
                    ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                    '}';
        }
    }

    /**
     * onNext may arrive once or more per entry. When the walk reaches the end, exactly one of
     * onGranted or onDenied is called, then onComplete with the list passed to requestPermission.
     */
    public interface OnPermissionResultListener {
        void onNext(PolicyPermissionRequestManager.Permission permission);

        void onComplete(List<PolicyPermissionRequestManager.Permission> permissions);

        void onGranted();

        void onDenied();
    }

}
