// Stand-in for the Bukkit API's Sound: the sounds that BetterClans plays.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK
}
