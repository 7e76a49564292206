package lk.bhasha.sdk.model;

/**
 * One chat message. user is SupportActivity.SUPPORT_USER or APP_USER, and timeStamp is in ms.
 */
public class SupportChat {

    private String message;
    private int user;
    private long timeStamp;

    public SupportChat(String message, int user, long timeStamp) {
        this.message = message;
        this.user = user;
        this.timeStamp = timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public int getUser() {
        return user;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
