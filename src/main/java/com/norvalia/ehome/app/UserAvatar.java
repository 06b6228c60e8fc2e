/*
 * Immutable pair of a user id and the URL of that user's head picture. Both are set once in the
 * constructor, and only getters follow.
 */
package com.norvalia.ehome.app;

public class UserAvatar {

    private String userId;
    private String headUrl;

    public UserAvatar(String userId, String headUrl) {
        this.userId = userId;
        this.headUrl = headUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
