package com.renlerio.KingOfMoney;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
