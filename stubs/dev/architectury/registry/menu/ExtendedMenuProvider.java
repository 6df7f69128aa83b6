// Stand-in for Architectury's ExtendedMenuProvider.
package dev.architectury.registry.menu;

public interface ExtendedMenuProvider extends net.minecraft.world.MenuProvider {
	void saveExtraData(net.minecraft.network.FriendlyByteBuf buf);
}
