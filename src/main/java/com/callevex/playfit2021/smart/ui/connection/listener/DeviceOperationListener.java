/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.callevex.playfit2021.smart.ui.connection.listener;

public interface DeviceOperationListener {
}
