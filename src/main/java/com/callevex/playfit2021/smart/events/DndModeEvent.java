package com.callevex.playfit2021.smart.events;

/**
 *
 *event is dispatched when DND mode is changed for the watch.
 */

public class DndModeEvent {

    //Dnd mode
    boolean isOpen;

    public DndModeEvent(boolean isOpen){
        this.isOpen = isOpen;
     }

    /**
     * Returns the DND state given at construction; true means open.
     */
    public boolean getMode() {

        return isOpen;
    }

}
