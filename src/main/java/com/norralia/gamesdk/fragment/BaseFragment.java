/*
 * Base fragment that keeps the host activity as its context and builds an image loader for it at
 * creation. When a started activity returns result code 10021, it finishes the host activity with
 * that same code.
 */
package com.norralia.gamesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norralia.gamesdk.drawableCache.ImageLoader;

public class BaseFragment extends Fragment {

    public Context mContext;

    public ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast requires the host to be a FragmentActivity; any other host throws
        // ClassCastException here.
        mImageLoader = new ImageLoader((FragmentActivity) mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10021){
            ((Activity)mContext).setResult(resultCode);
            ((Activity)mContext).finish();
        }
    }

    /**
     * By default it returns the given flag unchanged.
     */
    public boolean onBackPressed(boolean result) {
        return result;
    }

}
