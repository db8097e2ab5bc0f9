/*
 * Lets an activity report whether it is a login page.
 */
package com.zennomex.baselibrary.activity;

public interface ILoginActivity {
    boolean isLoginPage();
}
