/*
 * Marker view interface for message search; it adds no methods to IBaseActivity.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IMsgSearchActivity extends IBaseActivity {
}
