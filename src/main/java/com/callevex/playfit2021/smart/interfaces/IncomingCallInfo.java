package com.callevex.playfit2021.smart.interfaces;

import java.io.Serializable;

/**
 * The caller of a ringing call as it is forwarded to the watch: contact name (or the number when
 * there is no contact) and number.
 */
public class IncomingCallInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String phoneNumber;
}
