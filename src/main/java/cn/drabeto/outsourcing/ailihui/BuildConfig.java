package cn.drabeto.outsourcing.ailihui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
