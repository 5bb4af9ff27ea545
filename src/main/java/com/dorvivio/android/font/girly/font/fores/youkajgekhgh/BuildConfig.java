package com.dorvivio.android.font.girly.font.fores.youkajgekhgh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
