package com.ixberel.media17.model;

/**
 * When a screen was opened or closed, as the day of month, hour, minute and second of that moment
 * (the revenue screen stamps one on create and one on destroy).
 */
public class PageDurationModel {
    private int day;
    private int hour;
    private int minute;
    private int second;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
