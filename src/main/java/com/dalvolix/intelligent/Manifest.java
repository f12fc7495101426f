/*
 * Holds the app's custom permission names as string constants, each prefixed with the package
 * name.
 */
package com.dalvolix.intelligent;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalvolix.intelligent.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dalvolix.intelligent.permission.MIPUSH_RECEIVE";
    }
}
