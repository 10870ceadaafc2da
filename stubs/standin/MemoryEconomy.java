// Stand-in for an economy plug-in behind Vault, written for PortableFurnace's own runs and tests.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

/**
 * Balances kept in memory. Every balance starts at 0; only a test's own call deposits.
 */
public class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) - amount);
    }

    public void depositPlayer(Player player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
    }
}
