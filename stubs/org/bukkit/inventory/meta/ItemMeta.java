// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * An item's display name, lore, flags and enchantments.
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new HashMap<>();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    /**
     * This stub ignores ignoreLevelRestriction and keeps any level, returning true only for a new
     * enchantment; Bukkit rejects an out-of-range level when that flag is false and also returns
     * true when an existing level is changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemMeta)) {
            return false;
        }
        ItemMeta meta = (ItemMeta) other;
        return Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore)
                && flags.equals(meta.flags) && enchants.equals(meta.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, flags, enchants);
    }
}
