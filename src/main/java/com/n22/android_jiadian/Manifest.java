/*
 * Permission name strings kept as constants so code can name them without repeating the literals.
 */
package com.n22.android_jiadian;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.n22.android_jiadian.permission.JPUSH_MESSAGE";
    }
}
