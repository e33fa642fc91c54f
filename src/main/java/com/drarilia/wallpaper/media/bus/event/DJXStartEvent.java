/*
 * BusEvent subclass carrying one public boolean, which its only constructor always sets.
 */
package com.drarilia.wallpaper.media.bus.event;

import com.drarilia.wallpaper.media.bus.BusEvent;

public class DJXStartEvent extends BusEvent {

    public boolean isSuccess = false;

    public DJXStartEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
