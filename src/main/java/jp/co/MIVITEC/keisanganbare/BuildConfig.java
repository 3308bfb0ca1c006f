package jp.co.MIVITEC.keisanganbare;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
