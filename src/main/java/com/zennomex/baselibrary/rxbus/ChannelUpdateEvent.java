package com.zennomex.baselibrary.rxbus;

/**
 * The user's channel subscriptions changed; channel lists reload.
 */
public class ChannelUpdateEvent {
}
