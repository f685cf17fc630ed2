package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.e;

/**
 * Receives item click and selection callbacks from menu e.
 */
public interface MenuItemListener {
  void onMenuItemClicked(e menu, MenuItem menuItem);
  
  void onMenuItemSelected(e menu, MenuItem menuItem);
}
