package com.zalrorix.portals_package2180;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200db;
        public static final int kexin_bg_h=0x7f020100;
        public static final int kexin_bg_v=0x7f020101;
        public static final int kexin_words_h=0x7f020102;
        public static final int kexin_words_v=0x7f020103;
    }
    public static final class id {
        public static final int appValid=0x7f0d0080;
        public static final int btn=0x7f0d01c4;
        public static final int centerView=0x7f0d0078;
        public static final int contentLayout=0x7f0d007a;
        public static final int errorText=0x7f0d0081;
        public static final int keXinView=0x7f0d01c5;
        public static final int kexinWords=0x7f0d0079;
        public static final int kexin_appCode=0x7f0d007e;
        public static final int kexin_appName=0x7f0d007c;
        public static final int kexin_appOwner=0x7f0d007d;
        public static final int kexin_appTime=0x7f0d007f;
        public static final int progressBar=0x7f0d0082;
        public static final int test_activity=0x7f0d01c3;
        public static final int valueLayout=0x7f0d007b;
    }
    public static final class layout {
        public static final int dns_kexin=0x7f030015;
        public static final int test_activity=0x7f030087;
    }
}
