/*
 * Lists four page identifiers: home, create, player list and invite list.
 */
package dev.selrizo.betterclans.clans.gui.pages;

public enum ClanPages {
    HOME,
    CREATE,
    PLAYER_LIST,
    INVITE_LIST
}
