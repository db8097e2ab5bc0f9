/*
 * Holds four custom permission names as string constants, each scoped under the application id, so
 * code can refer to them instead of literals.
 */
package com.zennomex.hippius;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.example.workapp.prod.permission.C2D_MESSAGE";

    public static final String MIPUSH_RECEIVE="com.example.workapp.prod.permission.MIPUSH_RECEIVE";

    public static final String JPUSH_MESSAGE="com.example.workapp.prod.permission.JPUSH_MESSAGE";

    public static final String MESSAGE="com.example.workapp.prod.push.permission.MESSAGE";
  }
}
