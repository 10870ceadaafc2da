// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

import java.util.function.Predicate;

/**
 * Tells whether an item fits a recipe's input.
 */
public interface RecipeChoice extends Predicate<ItemStack> {
}
