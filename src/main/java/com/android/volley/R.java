package com.android.volley;

public final class R {

    private R() {
    }

    public static final class dimen {
        private dimen() {

        }

        public static final int photo_crop_stroke_width = 0x7f0700e8;
        public static final int photo_crop_width = 0x7f0700e9;
        public static final int photo_preview_size = 0x7f0700ea;
    }

    public static final class color {
        private color() {
        }

        public static final int photo_crop_dim_color = 0x7f0600a3;
        public static final int photo_crop_highlight_color = 0x7f0600a4;
        public static final int solid_black = 0x7f0600b3;
    }

    public static final class string {
        private string() {

        }

        public static final int auth_failed = 0x7f10001f;
        public static final int generic_error = 0x7f100058;
        public static final int generic_server_down = 0x7f100059;
        public static final int generic_server_timeout = 0x7f10005a;
        public static final int no_internet = 0x7f100063;
        public static final int no_network_connection = 0x7f100064;
        public static final int parsing_failed = 0x7f10006c;
    }
}
