package com.teldevo.picasa;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission named after the package, used for receiving GCM messages.
         */
        public static final String C2D_MESSAGE="com.teldevo.picasa.permission.C2D_MESSAGE";
    }
}
