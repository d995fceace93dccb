/*
 * Exposes the app's one custom permission name as a string constant.
 */
package com.obveria.oto;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obveria.oto.permission.JPUSH_MESSAGE";
    }
}
