/*
 * Maps a row of the TCategory table to an object through ActiveAndroid. The identifier, language,
 * name and URL are fixed at construction, while the selected and need-update flags can change. The
 * two update methods write one column straight to the table, matching rows on CId, instead of
 * saving the whole object.
 */
package galvinex.com.news.category;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Update;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Table(name = "TCategory")
public final class CategoryItem extends Model {
  public static final Companion Companion = new Companion(null);
  @Column(name = "CId")
  private final String id;
  @Column(name = "CLang")
  private final String lang;
  @Column(name = "CName")
  private final String name;
  @Column(name = "CUrl")
  private final String url;
  @Column(name = "CSelected")
  private boolean selected;
  @Column(name = "CNeedUpdate")
  private boolean needUpdate;

  public CategoryItem(String id, String lang, String name, String url) {
    super();
    this.id = id;
    this.lang = lang;
    this.name = name;
    this.url = url;
  }

  public final String getId() {
    return this.id;
  }

  public final String getLang() {
    return this.lang;
  }

  public final String getName() {
    return this.name;
  }

  public final boolean getNeedUpdate() {
    return this.needUpdate;
  }

  public final boolean getSelected() {
    return this.selected;
  }

  public final String getUrl() {
    return this.url;
  }

  /**
   * Writes the flag as 1 or 0 to the stored row only. The in-memory needUpdate field keeps its old
   * value, so call setNeedUpdate as well if this object is read afterwards.
   */
  public final void markAsNeedUpdate(boolean value) {
    new Update(CategoryItem.class).set("CNeedUpdate = ?", Integer.valueOf(value ? 1 : 0)).where("CId = ?", this.id).execute();
  }

  public final void setNeedUpdate(boolean needUpdate) {
    this.needUpdate = needUpdate;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Persists only the current in-memory selected flag, as 1 or 0, to rows whose CId equals this
   * id. The other columns are not written.
   */
  public final void update() {
    new Update(CategoryItem.class).set("CSelected = ?", Integer.valueOf(this.selected ? 1 : 0)).where("CId = ?", this.id).execute();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * No-argument constructor that leaves every text column empty and both flags false.
   */
  public CategoryItem() {
    this("", "", "", "");
  }
}
