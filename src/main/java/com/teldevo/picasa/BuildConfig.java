package com.teldevo.picasa;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
