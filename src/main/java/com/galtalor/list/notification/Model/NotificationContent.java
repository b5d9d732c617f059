/*
 * Mutable holder of a notification's text and icons, filled through setters and read through
 * getters with no checks. A new instance holds null for both strings and 0 for both icon ids until
 * the setters run.
 */
package com.galtalor.list.notification.Model;

/**
 * What a notification shows: title, text, and the drawable ids of its big and small icons.
 */
public class NotificationContent {
    private String notificationTitle;
    private String notificationContent;
    private int notificationBigIcon;
    private int notificationSmallIcon;

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public int getNotificationBigIcon() {
        return notificationBigIcon;
    }

    public void setNotificationBigIcon(int notificationBigIcon) {
        this.notificationBigIcon = notificationBigIcon;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public void setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
    }
}
