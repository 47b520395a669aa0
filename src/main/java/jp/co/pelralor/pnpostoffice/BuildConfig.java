package jp.co.pelralor.pnpostoffice;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
