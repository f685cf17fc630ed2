package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Receives item click and selection callbacks from a MenuBuilder.
 */
public interface MenuItemListener {
  void onMenuItemClicked(MenuBuilder menu, MenuItem menuItem);
  
  void onMenuItemSelected(MenuBuilder menu, MenuItem menuItem);
}
