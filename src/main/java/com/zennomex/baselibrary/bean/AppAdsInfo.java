package com.zennomex.baselibrary.bean;

/**
 * Answer of the retired ads check (ads/checkStatus), which AppAdsInfo2 replaced; nothing reads it.
 */
@Deprecated
public class AppAdsInfo {
}
