package com.dordevio.mt;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}

        public static final int app_icon = 0x7f0b0000;
        public static final int app_icon_round = 0x7f0b0001;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c001c;
        public static final int game_view_content_description = 0x7f0c0048;
    }

    public static final class style {
        private style() {}

        public static final int BaseUnityTheme = 0x7f0d00a2;
        public static final int UnityThemeSelector = 0x7f0d0130;
        public static final int UnityThemeSelector_Translucent = 0x7f0d0131;
    }
}
