/*
 * Reads and writes a versioned parcel over an Android Parcel, where each field is a header of
 * total size and id followed by its payload. setOutputField() reserves a header and closeField()
 * patches its size afterwards, so each field's size is known only once the next field starts or
 * closeField() is called. readField() walks these headers forward between a start offset and an
 * end limit. createSubParcel() gives a nested reader or writer over the same Parcel that shares
 * the method and class caches.
 */
package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

class b extends VersionedParcel {
   private final int g;
   private int i;
   private int k;
   private final String h;
   private final SparseIntArray d;
   private final Parcel e;
   private final int f;
   private int j;

   /**
    * Covers the Parcel from its current position to its data size, with an empty prefix and new
    * caches.
    */
   b(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
   }

   @Override
   public void writeByteArray(byte[] b) {
      // A length of -1 marks null so readByteArray() can return null. The length comes first because
      // readByteArray needs an array of exactly that length.
      if(b != null) {
         this.e.writeInt(b.length);
         this.e.writeByteArray(b);
      } else {
         this.e.writeInt(-1);
      }

   }

   @Override
   protected void writeCharSequence(CharSequence charsequence) {
      TextUtils.writeToParcel(charsequence, this.e, 0);
   }

   @Override
   public void writeInt(int n) {
      this.e.writeInt(n);
   }

   @Override
   public void writeParcelable(Parcelable parcelable) {
      this.e.writeParcelable(parcelable, 0);
   }

   @Override
   public void writeString(String s) {
      this.e.writeString(s);
   }

   @Override
   public void closeField() {
      int n = this.i;
      if(n >= 0) {
         // write the size of the field that was just finished into its header
         int fieldPosition = this.d.get(n);
         int position = this.e.dataPosition();
         this.e.setDataPosition(fieldPosition);
         // Example: a header at 100 with a 12-byte payload ends at 120, so 20 is written and readField()
         // jumps from 100 to 120.
         this.e.writeInt(position - fieldPosition);
         this.e.setDataPosition(position);
      }

   }

   @Override
   protected VersionedParcel createSubParcel() {
      Parcel parcel = this.e;
      int position = parcel.dataPosition();
      int end = this.j;
      // If no field header has been read yet, the nested parcel runs to this parcel's limit;
      // otherwise it stops where the current field ends. For example, if the current field ends at
      // 120, the nested parcel spans from the current position to 120.
      if(end == this.f) {
         end = this.g;
      }

      // The prefix grows by two spaces per nesting level, and the nested parcel reuses this
      // parcel's caches.
      b subParcel = new b(parcel, position, end, this.h + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
      return subParcel;
   }

   @Override
   public boolean readBoolean() {
      // Any nonzero int reads as true, matching the 1 or 0 that writeBoolean() stores.
      return this.e.readInt() != 0;
   }

   @Override
   public byte[] readByteArray() {
      int length = this.e.readInt();
      byte[] b;
      // A negative length is the -1 that writeByteArray() writes for null.
      if(length < 0) {
         b = null;
      } else {
         b = new byte[length];
         this.e.readByteArray(b);
      }

      return b;
   }

   @Override
   protected CharSequence readCharSequence() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
   }

   @Override
   public boolean readField(int n) {
      // skip from field to field until the requested id is reached or passed
      while(this.j < this.g) {
         if(this.k == n) {
            return true;
         }

         if(String.valueOf(this.k).compareTo(String.valueOf(n)) > 0) {
            break;
         }

         // Reads the size and id at the next header; adding the size moves to the following
         // header, because the size counts the header too.
         this.e.setDataPosition(this.j);
         int size = this.e.readInt();
         this.k = this.e.readInt();
         this.j += size;
      }

      boolean flag;
      // The scan only moves forward, so a field that has already been passed is not found by a
      // later call, and reaching the limit gives false.
      if(this.k == n) {
         flag = true;
      } else {
         flag = false;
      }

      return flag;
   }

   @Override
   public int readInt() {
      return this.e.readInt();
   }

   @Override
   public <T extends Parcelable> T readParcelable() {
      // Parcelable classes are resolved with this class's loader.
      return this.e.readParcelable(this.getClass().getClassLoader());
   }

   @Override
   public String readString() {
      return this.e.readString();
   }

   @Override
   public void setOutputField(int n) {
      this.closeField();
      this.i = n;
      // Stores where the header starts, keyed by field id, so that closeField() can find it;
      // writing the same id again replaces the stored position.
      this.d.put(n, this.e.dataPosition());
      // Placeholder size, overwritten by closeField() when the next field starts or it is called directly.
      this.writeInt(0);
      this.writeInt(n);
   }

   @Override
   public void writeBoolean(boolean flag) {
      this.e.writeInt(flag?1:0);
   }

   private b(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> firstMethods, ArrayMap<String, Method> secondMethods, ArrayMap<String, Class> classes) {
      super(firstMethods, secondMethods, classes);
      this.d = new SparseIntArray();
      // -1 means no field is open, so the first closeField() writes nothing.
      this.i = -1;
      // No header has been read yet, so the current id matches no field, and reading begins at the
      // start offset.
      this.k = -1;
      this.e = parcel;
      this.f = offset;
      this.g = end;
      this.j = this.f;
      this.h = prefix;
   }

   @Override
   public void writeByteArray(byte[] b, int offset, int len) {
      if(b != null) {
         this.e.writeInt(b.length);
         this.e.writeByteArray(b, offset, len);
      } else {
         this.e.writeInt(-1);
      }
   }

   @Override
   public void writeLong(long n) {
      this.e.writeLong(n);
   }

   @Override
   public void writeFloat(float f) {
      this.e.writeFloat(f);
   }

   @Override
   public void writeDouble(double d) {
      this.e.writeDouble(d);
   }

   @Override
   public void writeStrongBinder(IBinder binder) {
      this.e.writeStrongBinder(binder);
   }

   @Override
   public void writeStrongInterface(IInterface iface) {
      this.e.writeStrongInterface(iface);
   }

   @Override
   public void writeBundle(Bundle bundle) {
      this.e.writeBundle(bundle);
   }

   @Override
   public long readLong() {
      return this.e.readLong();
   }

   @Override
   public float readFloat() {
      return this.e.readFloat();
   }

   @Override
   public double readDouble() {
      return this.e.readDouble();
   }

   @Override
   public IBinder readStrongBinder() {
      return this.e.readStrongBinder();
   }

   @Override
   public Bundle readBundle() {
      return this.e.readBundle(this.getClass().getClassLoader());
   }
}
