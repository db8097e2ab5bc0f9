package com.zennomex.loginbaselibrary;

/**
 * Given to the Microsoft sign-in provider by a login page that offers it.
 */
public interface IMicroLoginCallback {
}
