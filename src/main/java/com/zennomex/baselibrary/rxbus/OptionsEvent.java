package com.zennomex.baselibrary.rxbus;

/**
 * The "options" config (watermark type and pages) has been set.
 */
public class OptionsEvent {
}
