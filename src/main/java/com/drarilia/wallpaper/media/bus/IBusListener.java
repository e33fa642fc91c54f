/*
 * Single-method callback interface; implementers receive a BusEvent through onBusEvent.
 */
package com.drarilia.wallpaper.media.bus;

public interface IBusListener {
    void onBusEvent(BusEvent busEvent);
}
