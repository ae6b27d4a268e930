/*
 * Declares an empty public class with no fields or methods.
 */
package com.callevex.playfit2021.smart;

public class DataBindingTriggerClass {
}
