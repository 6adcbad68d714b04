/*
 * Defines the app's C2D_MESSAGE permission name as a constant string.
 */
package com.up.digitalservices.projectone;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.up.digitalservices.projectone.permission.C2D_MESSAGE";
    }

}
