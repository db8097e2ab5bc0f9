package com.zennomex.baselibrary.dto;

/**
 * Proof of a passed account check, handed to the next step of a phone change.
 */
public class LastCheckKey {

    private String lastCheckKey;

    public String getLastCheckKey() {
        return lastCheckKey;
    }
}
