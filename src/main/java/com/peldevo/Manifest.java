/*
 * Holds the full name of a location-service permission as a string constant.
 */
package com.peldevo;

public final class Manifest {
    
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
