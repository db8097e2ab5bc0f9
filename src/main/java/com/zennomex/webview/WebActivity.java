package com.zennomex.webview;

/**
 * The web page screen under the name most callers use. It is WebActivity2: the same launch
 * methods, extras and page. The manifest declares this class as the activity and WebActivity2 as
 * an alias of it, so a launch under either name runs this class and callers that test for
 * WebActivity see it.
 */
public class WebActivity extends WebActivity2 {
}
