/*
 * Two update-state queries the download list's comparator calls on the fragment to rank apps.
 */
package com.lorreno.application.fragment;

import com.zennomex.baselibrary.bean.Application;

public interface IDownloadFragment {
    boolean needUpdate(Application application);
    boolean hasOldVersion(String menuId);
}
