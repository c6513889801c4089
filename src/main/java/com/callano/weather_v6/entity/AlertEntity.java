/*
 * Holds one alert's title, text and status for the alert list. All three are set once in the
 * constructor and only read afterwards.
 */
package com.callano.weather_v6.entity;

/**
 * One weather alert as the alert list shows it.
 */
public class AlertEntity {
    private String alert_title;
    private String alert_content;
    private String alert_status;

    public AlertEntity(String alert_title, String alert_content, String alert_status) {
        this.alert_title = alert_title;
        this.alert_content = alert_content;
        this.alert_status = alert_status;
    }

    public String getAlert_title() {
        return alert_title;
    }

    public String getAlert_content() {
        return alert_content;
    }

    public String getAlert_status() {
        return alert_status;
    }
}
