package com.zaldefen.carosprojects;

/**
 Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission string the push library's receivers are guarded with; it must stay in the app's
     * own package namespace.
     */
    public static final String JPUSH_MESSAGE="com.zaldefen.carosprojects.permission.JPUSH_MESSAGE";
  }
}
