// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Smelts one source material into a result.
 */
public class FurnaceRecipe implements Recipe {
    private final ItemStack result;
    private final Material source;

    /**
     * No key, experience or cooking time, unlike Paper.
     */
    public FurnaceRecipe(ItemStack result, Material source) {
        this.result = result;
        this.source = source;
    }

    public RecipeChoice getInputChoice() {
        return item -> item.getType() == source;
    }

    public ItemStack getResult() {
        return result.clone();
    }
}
