package com.zennomex.baselibrary.utils;

import java.security.SecureRandom;

public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A number from 1 to max, both included.
     */
    public static int getNum(int max) {
        return RANDOM.nextInt(max) + 1;
    }
}
