package com.callevex.playfit2021.smart.model;

/**
 * The user's body data as the watch setup reads it: gender 1 male / 0 female, birth day, month
 * (1-12) and year, height in cm and weight in kg.
 */
public class UserInfo {
    public int gender;
    public int day;
    public int month;
    public int year;
    public int height;
    public int weight;
}
