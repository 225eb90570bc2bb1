package com.belvovel.dust.jianghu;

public final class R {
    private R() {}

    public static final class drawable {
        public static int icon = 0x7f06005f;
        private drawable() {}
    }

    public static final class string {
        public static int app_name = 0x7f0b001b;
        private string() {}
    }
}
