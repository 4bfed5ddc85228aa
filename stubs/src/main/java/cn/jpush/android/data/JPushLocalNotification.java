/*
 * Stand-in for the JPush SDK's local notification (the push service needs the vendor's servers
 * and an app key): its text, title, id and time.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {
    String content;
    String title;
    long notificationId;
    long broadcastTime;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
