/*
 * Reads and writes the lock settings through SPConfig. Every key except the lock-init flag is
 * suffixed with the user id stored under "sp_userid", so each account keeps its own pattern,
 * fingerprint flag and failure count. The pattern is kept only as a SHA-256 hex digest of the user
 * id and the drawing, and a drawing is checked by hashing it again and comparing the two digests.
 */
package com.zennomex.catllogin.lock;

import com.zennomex.baselibrary.config.SPConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The lock settings, per user as the settings page keys them ("...enable" + user id). Only a
 * salted hash of the pattern is kept.
 */
final class LockStore {

    /**
     * Not suffixed with the user id, unlike the other keys.
     */
    private static final String KEY_LOCK_INIT = "sp_lock_init";
    private static final String KEY_PATTERN_ENABLE = "sp_pattern_lock_enable";
    private static final String KEY_PATTERN_VALUE = "sp_pattern_lock_value";
    private static final String KEY_FINGERPRINT_ENABLE = "sp_fingerprint_lock_enable";
    private static final String KEY_PATTERN_FAILURES = "sp_pattern_lock_failures";

    private LockStore() {
    }

    private static String userId() {
        return SPConfig.getString("sp_userid", "");
    }

    /**
     * Once set, the login no longer offers to set a lock.
     */
    static void setLockInit(boolean init) {
        SPConfig.putBoolean(KEY_LOCK_INIT, init);
    }

    static void savePattern(String pattern) {
        SPConfig.putString(KEY_PATTERN_VALUE + userId(), hash(pattern));
        // The enable flag is written together with the hash, because hasPattern requires both.
        SPConfig.putBoolean(KEY_PATTERN_ENABLE + userId(), true);
        // A newly saved pattern starts with a clean failure count.
        setFailures(0);
    }

    /**
     * Wrong drawings since the last right one, kept across starts.
     */
    static int failures() {
        return SPConfig.getInt(KEY_PATTERN_FAILURES + userId(), 0);
    }

    static void setFailures(int failures) {
        SPConfig.putInt(KEY_PATTERN_FAILURES + userId(), failures);
    }

    static boolean hasPattern() {
        // Both the enable flag and a stored hash are needed, so clearPattern, which resets both,
        // makes this false.
        return SPConfig.getBoolean(KEY_PATTERN_ENABLE + userId(), false)
                && SPConfig.getString(KEY_PATTERN_VALUE + userId(), null) != null;
    }

    static boolean matchesPattern(String pattern) {
        String saved = SPConfig.getString(KEY_PATTERN_VALUE + userId(), null);
        // When no hash is stored, any drawing fails to match.
        return saved != null && saved.equals(hash(pattern));
    }

    static void clearPattern() {
        SPConfig.putBoolean(KEY_PATTERN_ENABLE + userId(), false);
        SPConfig.putString(KEY_PATTERN_VALUE + userId(), null);
    }

    static void setFingerprintEnabled(boolean enabled) {
        SPConfig.putBoolean(KEY_FINGERPRINT_ENABLE + userId(), enabled);
    }

    private static String hash(String pattern) {
        try {
            // Hashing "userId:pattern" gives the same drawing different digests for different
            // users.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((userId() + ":" + pattern).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest becomes a
                // 64-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
