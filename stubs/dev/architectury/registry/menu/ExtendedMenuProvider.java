// Stand-in for Architectury's dev.architectury.registry.menu.ExtendedMenuProvider (the library can't be had here): a menu provider sending extra data to the client.
package dev.architectury.registry.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;

public interface ExtendedMenuProvider extends MenuProvider {
    void saveExtraData(FriendlyByteBuf buf);
}
