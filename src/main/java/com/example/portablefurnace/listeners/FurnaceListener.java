package com.example.portablefurnace.listeners;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.FurnaceGUI;
import com.example.portablefurnace.manager.ConfigManager;
import com.example.portablefurnace.manager.CooldownManager;
import com.example.portablefurnace.utils.MessageUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit listener that opens the portable furnace on a right-click with the configured activation
 * item and routes clicks, drags and closes of furnace inventories to their FurnaceGUI holder.
 */
public class FurnaceListener implements Listener {
    
    private final PortableFurnace plugin;
    private final ConfigManager configManager;
    private final CooldownManager cooldownManager;
    
    public FurnaceListener(PortableFurnace plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.cooldownManager = plugin.getCooldownManager();
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!configManager.isEnabled()) {
            return;
        }
        
        Player player = event.getPlayer();
        
        // Check if player has permission to use the portable furnace
        if (!player.hasPermission("portablefurnace.use")) {
            return;
        }
        
        // Check if the player is right-clicking
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        
        // Check if it's the main hand event
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        
        ItemStack heldItem = player.getInventory().getItemInMainHand();
        // matchMaterial takes the name in any case and gives null for a name that is no material;
        // like sounds and particles, a bad activation.item value falls back to the default.
        Material activationItem = Material.matchMaterial(configManager.getActivationItem());
        if (activationItem == null) {
            activationItem = Material.BLAZE_ROD;
        }
        
        if (heldItem.getType() != activationItem) {
            return;
        }
        
        // Check if the player needs to be sneaking
        if (configManager.isRequireSneak() && !player.isSneaking()) {
            return;
        }
        
        // Check if the player is on cooldown
        if (cooldownManager.isOnCooldown(player)) {
            int remainingTime = cooldownManager.getRemainingCooldown(player);
            // Only send message if configured to do so
            if (configManager.isShowCooldownMessage()) {
                String message = configManager.getCooldownMessage().replace("{time}", String.valueOf(remainingTime));
                
                MessageUtils.sendMessage(player, message);
            }
            return;
        }
        
        // Cancel the interaction
        event.setCancelled(true);
        
        // Set the cooldown
        cooldownManager.applyCooldown(player);
        
        // Play sound if configured
        if (configManager.isSoundsEnabled()) {
            player.playSound(player.getLocation(), configManager.getOpenSound(), 1.0f, 1.0f);
        }
        
        // Spawn particles if configured
        if (configManager.isParticlesEnabled()) {
            player.getWorld().spawnParticle(
                configManager.getOpenParticle(),
                player.getLocation().add(0, 1, 0),
                configManager.getParticleCount(),
                0.5, 0.5, 0.5,
                0.1
            );
        }
        
        // Open the furnace GUI
        plugin.getFurnaceManager().openFurnace(player);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        
        Inventory inventory = event.getInventory();
        
        // Check if the inventory belongs to the plugin
        if (!(inventory.getHolder() instanceof FurnaceGUI)) {
            return;
        }
        
        // Pass the event to the FurnaceGUI's handler
        ((FurnaceGUI) inventory.getHolder()).handleClick(event);
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        
        Inventory inventory = event.getInventory();
        
        // Check if the inventory belongs to the plugin
        if (!(inventory.getHolder() instanceof FurnaceGUI)) {
            return;
        }
        
        // Pass the event to the FurnaceGUI's handler
        ((FurnaceGUI) inventory.getHolder()).handleDrag(event);
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        
        Player player = (Player) event.getPlayer();
        Inventory inventory = event.getInventory();
        
        // Check if the inventory belongs to the plugin
        if (!(inventory.getHolder() instanceof FurnaceGUI)) {
            return;
        }
        
        // The manager is told about the close before the GUI's cleanup runs; keep this order if
        // the manager reads state from the GUI.
        plugin.getFurnaceManager().handleGUIClose(player);
        
        ((FurnaceGUI) inventory.getHolder()).cleanup();
    }
}
