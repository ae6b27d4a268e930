/*
 * Shared constants: three distinct flash mode codes (0, 1, 2) and a debug flag, set off.
 */
package com.callevex.playfit2021.smart.util;

public interface Values {
    public final static int FLASH_MODE_AUTO = 0;
    public final static int FLASH_MODE_ON = 1;
    public final static int FLASH_MODE_OFF = 2;
    public final static boolean DEBUG = false;
}
