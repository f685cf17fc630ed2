/*
 * ActiveAndroid model for one compass theme: base image URL, pointer image URL and a selected
 * flag. Identity rests on baseUrl alone.
 */
package com.galvinex.solat.qibla;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.galvinex.solat.R;

@Table(
   name = "QiblatTheme"
)
public class QiblatTheme extends Model {
   @Column(
      name = "baseUrl",
      unique = true
   )
   public String baseUrl = "";
   @Column(
      name = "pointerUrl"
   )
   public String pointerUrl;
   @Column(
      name = "selected"
   )
   public boolean selected;

   @Override
   public boolean equals(Object obj) {
      // Themes with the same baseUrl are equal even if pointerUrl or selected differ, which
      // matches the unique column; hashCode uses the same field.
      return obj != null && obj instanceof QiblatTheme && ((QiblatTheme)obj).baseUrl.equals(this.baseUrl);
   }

   @Override
   public int hashCode() {
      return this.baseUrl.hashCode();
   }

   public static QiblatTheme createDefault() {
      QiblatTheme theme = new QiblatTheme();
      theme.baseUrl = "drawable://" + R.drawable.qiblat_base_default;
      theme.pointerUrl = "drawable://" + R.drawable.qiblat_pointer_default;
      return theme;
   }
}
