/*
 * Ties each of two item constants to a fixed inventory slot; both use slot 13.
 */
package dev.selrizo.betterclans.clans.gui.pages;

public enum ClansItem {

    ALREADY_IN_CLAN(13),
    NOT_IN_CLAN(13);

    private final int slot;

    ClansItem(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

}
