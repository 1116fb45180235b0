// Stand-in for Minecraft's survival inventory screen, 176 x 166.
package net.minecraft.client.gui.screens.inventory;

public class InventoryScreen extends AbstractContainerScreen<Void> {
    public InventoryScreen() {
        super(176, 166);
    }
}
