/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package com.quavovel.admin.oneriya;

public final class Manifest {
        public static final class permission {
                public static final String C2D_MESSAGE = "com.quavovel.admin.oneriya.permission.C2D_MESSAGE";
        }
}
