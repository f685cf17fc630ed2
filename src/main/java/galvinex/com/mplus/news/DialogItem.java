/*
 * An immutable feed item that carries the content and callbacks for a dialog entry. The main
 * constructor tags each instance with the adapter's dialog type so the feed can choose its view.
 * writeToParcel writes the icon, title, message, both optional button text resources, the cancel
 * flag and the image URL. The Parcel constructor reads these back in that same order, so the two
 * must be changed together.
 */
package galvinex.com.mplus.news;

import android.os.Parcel;
import android.os.Parcelable;

import galvinex.com.news.entity.v2.NewsItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NewsFeedAdapter;

/**
 * Feed item holding a dialog's icon, title, message, optional button texts, three callbacks, cancel flag
 * and image URL.
 */
public final class DialogItem extends NewsItem {
   private final int iconRes;
   private final String title;
   private final String message;
   /**
    * These are boxed Integer values so they can be null. They go through writeValue and readValue
    * so that a null survives the parcel round trip.
    */
   private final Integer positiveTextRes;
   private final Runnable positiveAction;
   private final Integer negativeTextRes;
   private final Runnable negativeAction;
   private final Runnable neutralAction;
   private final boolean cancelable;
   private final String displayImageUrl;
   public static final DialogItem.Companion Companion = new DialogItem.Companion(null);
   /**
    * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor below.
    */
   public static final Parcelable.Creator<DialogItem> CREATOR = new Parcelable.Creator<DialogItem>() {
      @Override
      public DialogItem createFromParcel(Parcel source) {
         Intrinsics.checkNotNullParameter(source, "source");
         return new DialogItem(source);
      }

      @Override
      public DialogItem[] newArray(int size) {
         return new DialogItem[size];
      }
   };

   public final boolean isCancelable() {
      return this.cancelable;
   }

   public final String getDisplayImageUrl() {
      return this.displayImageUrl;
   }


   public final int getIconRes() {
      return this.iconRes;
   }

   public final String getMessage() {
      return this.message;
   }

   public final Runnable getNeutralAction() {
      return this.neutralAction;
   }

   public final Runnable getNegativeAction() {
      return this.negativeAction;
   }

   public final Runnable getPositiveAction() {
      return this.positiveAction;
   }

   public final String getTitle() {
      return this.title;
   }

   public final Integer getNegativeTextRes() {
      return this.negativeTextRes;
   }

   public final Integer getPositiveTextRes() {
      return this.positiveTextRes;
   }

   /**
    * title, message and displayImageUrl must be non-null, or Intrinsics throws before any field is
    * set. The two Integer text resources and the three actions may be null.
    */
   public DialogItem(int iconRes, String title, String message, Integer positiveTextRes, Runnable positiveAction, Integer negativeTextRes, Runnable negativeAction, Runnable neutralAction, boolean cancelable, String displayImageUrl) {
      super();
      Intrinsics.checkNotNullParameter(title, "titleDialog");
      Intrinsics.checkNotNullParameter(message, "msgDialog");
      Intrinsics.checkNotNullParameter(displayImageUrl, "displayImageUrl");
      this.iconRes = iconRes;
      this.title = title;
      this.message = message;
      this.positiveTextRes = positiveTextRes;
      this.positiveAction = positiveAction;
      this.negativeTextRes = negativeTextRes;
      this.negativeAction = negativeAction;
      this.neutralAction = neutralAction;
      this.cancelable = cancelable;
      this.displayImageUrl = displayImageUrl;
      // The type comes from NewsFeedAdapter, not from the caller, so every DialogItem reports the
      // same dialog type.
      this.type = NewsFeedAdapter.Companion.getDialogType();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkNotNullParameter(dest, "dest");
      // The write order here must match the argument order of the Parcel constructor exactly; the
      // three Runnable actions are not written at all.
      dest.writeInt(this.iconRes);
      dest.writeString(this.title);
      dest.writeString(this.message);
      dest.writeValue(this.positiveTextRes);
      dest.writeValue(this.negativeTextRes);
      // The boolean is stored as 1 or 0 and read back as 1 == readInt().
      dest.writeInt(this.cancelable ? 1 : 0);
      dest.writeString(this.displayImageUrl);
   }

   // Actions are not parcelable, so they come back as null
   public DialogItem(Parcel source) {
      // Java evaluates arguments left to right, so the reads run as icon, title, message, positive
      // text, negative text, cancel flag, URL. This matches writeToParcel. checkSource runs first,
      // so a null source fails before anything is read.
      this(checkSource(source).readInt(),
            readRequiredString(source),
            readRequiredString(source),
            (Integer)source.readValue(Integer.TYPE.getClassLoader()),
            null,
            (Integer)source.readValue(Integer.TYPE.getClassLoader()),
            null,
            null,
            1 == source.readInt(),
            readRequiredString(source));
   }

   private static Parcel checkSource(Parcel source) {
      Intrinsics.checkNotNullParameter(source, "source");
      return source;
   }

   /**
    * This throws if the parcel holds a null string, which keeps the constructor's non-null
    * contract for title, message and URL.
    */
   private static String readRequiredString(Parcel source) {
      String value = source.readString();
      Intrinsics.checkNotNull(value);
      return value;
   }

   /**
    * An empty holder with no members beyond its constructors.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
