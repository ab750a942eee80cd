package com.example.curl;

public final class R {
    private R() {
    }
}
