// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

import java.util.Locale;

/**
 * The item types this stand-in knows.
 */
public enum Material {
    AIR, BLAZE_ROD, COAL, CHARCOAL, LAVA_BUCKET, COAL_BLOCK, STICK,
    OAK_LOG, BIRCH_LOG, SPRUCE_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, CRIMSON_STEM, WARPED_STEM,
    OAK_PLANKS, BIRCH_PLANKS, SPRUCE_PLANKS, JUNGLE_PLANKS, ACACIA_PLANKS, DARK_OAK_PLANKS, CRIMSON_PLANKS, WARPED_PLANKS,
    WOODEN_AXE, WOODEN_HOE, WOODEN_PICKAXE, WOODEN_SHOVEL, WOODEN_SWORD,
    RAW_IRON, IRON_INGOT, RAW_GOLD, GOLD_INGOT, SAND, GLASS, COBBLESTONE, STONE, BEEF, COOKED_BEEF,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE,
    YELLOW_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE,
    FURNACE, EXPERIENCE_BOTTLE, GOLDEN_APPLE, BOOK, ARROW, FEATHER, DIAMOND, NETHERITE_INGOT, BEACON;

    /**
     * The material a name stands for, in any case, with or without the "minecraft:" prefix; null
     * when no material has that name.
     */
    public static Material matchMaterial(String name) {
        // Unlike Bukkit, spaces are not turned into underscores, so "raw iron" gives null.
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }

    /** Tools and buckets stack to 1, everything else to 64. */
    public int getMaxStackSize() {
        return name().endsWith("_BUCKET") || name().startsWith("WOODEN_") ? 1 : 64;
    }
}
