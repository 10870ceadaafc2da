// Stand-in for Vault's API, written for PortableFurnace's own runs and tests: not the real Vault.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/**
 * An economy provider: players' balances, and payments out of them.
 */
public interface Economy {
    double getBalance(Player player);

    /**
     * Vault returns an EconomyResponse; this stub returns nothing.
     */
    void withdrawPlayer(Player player, double amount);
}
