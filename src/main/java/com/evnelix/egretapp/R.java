package com.evnelix.egretapp;

public final class R {
    private R() {

    }

    public static final class layout {
        public static final int activity_web_view = 2131296286;

        private layout() {

        }
    }

    public static final class id {
        public static final int root = 2131165292;
        public static final int iv_back = 2131165260;

        private id() {

        }
    }

    public static final class drawable {
        public static final int ic_web_back = 2131099734;

        private drawable() {

        }
    }
}
