/*
 * Working replacement for RubberStamp's stamp positions (com.vinaygaba.rubberstamp.RubberStampPosition):
 * no registry here serves it. CUSTOM puts the stamp at the top left (the app never gives
 * coordinates); TILE repeats it over the whole base.
 */
package com.vinaygaba.rubberstamp;

public enum RubberStampPosition {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
    CUSTOM,
    TILE
}
