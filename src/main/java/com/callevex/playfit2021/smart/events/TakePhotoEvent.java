package com.callevex.playfit2021.smart.events;

/**
 * taking photo event from device side .
 */


public class TakePhotoEvent {

}
