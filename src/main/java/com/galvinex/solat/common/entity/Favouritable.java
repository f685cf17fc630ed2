/*
 * Base ActiveAndroid model for items that can be ticked, favourited and annotated, with those
 * three columns and type constants. Equality and hashing go by the database id mId.
 */
package com.galvinex.solat.common.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public abstract class Favouritable extends Model {

  public static final int TYPE_QURAN = 1;
  public static final int TYPE_PRAYER = 2;
  public static final int TYPE_DOA = 3;
  public static final int TYPE_JUZ = 4;

  public abstract String where();

  public abstract String getTitle(int lang);

  @Column(name = "tick")
  public boolean tick = false;

  @Column(name = "favourite")
  public boolean favourite = false;

  @Column(name = "note")
  public String note = "";

  public abstract int getType();

  @Override
  public boolean equals(Object obj) {
    // An unsaved model has a null mId, so it never equals anything, not even itself.
    if (obj == null || !(obj instanceof Favouritable) || this.mId == null)
      return false;

    Favouritable favourite = (Favouritable) obj;
    return this.mId.equals(favourite.mId);
  }

  @Override
  public int hashCode() {
    // The id is parsed from its string form. A null id gives "null", and an id outside int range
    // also fails to parse; both return -1.
    try {
      return Integer.parseInt("" + this.mId);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return -1;
  }

}
