/*
 * Holds the mute state of one chat group: a flag for the whole group, plus the list of
 * individually muted members, whose identity is their userId alone.
 */
package com.zennomex.im.model;

import java.util.ArrayList;

/**
 * The mutes of a chat group: the whole group, or the muted members.
 */
public class GroupBanInfo {

    private boolean banned;
    private ArrayList<User> users;

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    /**
     * A muted member; userId as the group's member list gives it.
     */
    public static class User {
        private String userId;
        private String realName;
        private String imageUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Two members are equal when both have the same non-null userId, whatever their name or
         * picture, so list lookups such as contains or remove match by userId. A member whose
         * userId is null matches nothing.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof User && userId != null && userId.equals(((User) o).userId);
        }

        @Override
        public int hashCode() {
            // Agrees with equals by hashing only userId, and gives 0 when userId is null.
            return userId == null ? 0 : userId.hashCode();
        }
    }
}
