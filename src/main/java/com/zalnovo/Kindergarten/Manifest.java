/*
 * Declares permission name strings as static constants in the nested Permission class, so other
 * code can refer to them by name.
 */
package com.zalnovo.Kindergarten;

public final class Manifest {
  public static final class Permission {
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    public static final String JPUSH_MESSAGE = "com.example.nursery.permission.JPUSH_MESSAGE";
  }
}
