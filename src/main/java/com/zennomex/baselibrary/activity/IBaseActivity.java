/*
 * Empty base type for the view callbacks that presenters report to, such as IThirdAuthorization.
 */
package com.zennomex.baselibrary.activity;

public interface IBaseActivity {
}
