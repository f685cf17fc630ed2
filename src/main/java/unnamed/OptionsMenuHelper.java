/*
 * Builds a popup menu on each show() from a MuteMenuProvider: one mute item labelled by the
 * provider's current state, and a reset item only when the provider also implements Resettable.
 * Each click is sent back to the provider.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.galvinex.solat.R;

/**
 * The options popup of a screen: mute or unmute, and reset when the provider is also Resettable.
 */
public class OptionsMenuHelper {
    private static final int ITEM_MUTE = 1;
    private static final int ITEM_RESET = 2;

    private final Context context;
    private final MuteMenuProvider provider;

    private OptionsMenuHelper(Context context, MuteMenuProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public static OptionsMenuHelper create(Context context, MuteMenuProvider provider) {
        return new OptionsMenuHelper(context, provider);
    }

    /**
     * A null context or anchor makes this a no-op. The label and icon are read on each call, so
     * they reflect any change made since the last popup.
     */
    public void show(View anchor) {
        if (context == null || anchor == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, ITEM_MUTE, 0, provider.isMuted() ? R.string.tasbih_unmute : R.string.tasbih_mute)
                .setIcon(provider.getIcon());
        if (provider instanceof Resettable) {
            menu.add(Menu.NONE, ITEM_RESET, 1, R.string.tasbih_reset);
        }
        popup.setOnMenuItemClickListener(item -> {
            // Any id other than ITEM_MUTE is taken as reset. The cast holds because the reset item
            // is added only for Resettable providers.
            if (item.getItemId() == ITEM_MUTE) {
                provider.toggleMute();
            } else {
                ((Resettable) provider).reset();
            }
            return true;
        });
        popup.show();
    }
}
