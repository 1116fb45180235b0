// Stand-in for Minecraft's creative inventory screen, 195 x 136.
package net.minecraft.client.gui.screens.inventory;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<Void> {
    public CreativeModeInventoryScreen() {
        super(195, 136);
    }
}
