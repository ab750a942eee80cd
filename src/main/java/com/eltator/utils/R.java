package com.eltator.utils;

public final class R {

    private R() {
    }
}
