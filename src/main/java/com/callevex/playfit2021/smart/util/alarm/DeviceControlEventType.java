/*
 * Lists the control events for playback, photos, volume, camera and incoming calls.
 */
package com.callevex.playfit2021.smart.util.alarm;

public enum DeviceControlEventType {

    START,
    PAUSE,
    STOP,
    PREVIOUS,
    NEXT,
    TAKE_ONE_PHOTO,
    TAKE_MULTI_PHOTO,
    VOLUME_UP,
    VOLUME_DOWN,
    OPEN_CAMERA,
    CLOSE_CAMERA,
    ANSWER_PHONE,
    REJECT_PHONE
}
