/*
 * Holds one notification with no checks of its own. Which of post, postID, commentID, friendUserID
 * and targetUserInfo gets filled is not enforced here. Every field except gachaEventName can be
 * changed through a setter.
 */
package com.ixberel.media17.model;

/**
 * One notification: its type, who it is from (and about), the post it concerns, and when it came.
 * timestamp is in seconds.
 */
public class NotifiModel {
    private String type;
    private String message;
    private UserModel user;
    private UserModel targetUserInfo;
    /**
     * Stored apart from postID. Setting the post does not fill postID, nor does setting postID
     * fill post.
     */
    private PostModel post;
    private String postID;
    private String friendUserID;
    private String commentID;
    /**
     * Has no setter, so only deserialization can give it a value.
     */
    private String gachaEventName;
    /**
     * An int of seconds, kept as given.
     */
    private int timestamp;
    /**
     * Kept as a raw int with no boolean mapping. Callers compare the value themselves.
     */
    private int isRead;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getTargetUserInfo() {
        return targetUserInfo;
    }

    public void setTargetUserInfo(UserModel targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public PostModel getPost() {
        return post;
    }

    public void setPost(PostModel post) {
        this.post = post;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getFriendUserID() {
        return friendUserID;
    }

    public void setFriendUserID(String friendUserID) {
        this.friendUserID = friendUserID;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getGachaEventName() {
        return gachaEventName;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
