package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class string {
        public static int done = 2131427356;
        public static int go = 2131427357;
        public static int next = 2131427358;
        public static int search = 2131427359;
        public static int send = 2131427361;
        private string() {
        }
    }
}
