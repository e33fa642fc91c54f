package com.drarilia.wallpaper.media.bus;

/**
 * Base of the events posted on the media bus; IBusListener tells them apart by type.
 */
public class BusEvent {
}
