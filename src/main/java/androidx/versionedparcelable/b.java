package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

/**
 * Reads and writes fields framed as [size][id][payload], where size counts from the header start
 * to the payload end. f and g bound the region this instance covers.
 */
class b extends a {
   private final int g;
   private int i;
   private int k;
   private final String h;
   private final SparseIntArray d;
   private final Parcel e;
   private final int f;
   private int j;

   /**
    * Covers the parcel from its current position to its data size.
    */
   b(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
   }

   @Override
   public void A(byte[] b) {
      // A length of -1 marks null so i() can return null. The length comes first because
      // readByteArray needs an array of exactly that length.
      if(b != null) {
         this.e.writeInt(b.length);
         this.e.writeByteArray(b);
      } else {
         this.e.writeInt(-1);
      }

   }

   @Override
   protected void C(CharSequence charsequence) {
      TextUtils.writeToParcel(charsequence, this.e, 0);
   }

   @Override
   public void E(int n) {
      this.e.writeInt(n);
   }

   @Override
   public void G(Parcelable parcelable) {
      this.e.writeParcelable(parcelable, 0);
   }

   @Override
   public void I(String s) {
      this.e.writeString(s);
   }

   @Override
   public void a() {
      int n = this.i;
      if(n >= 0) {
         // write the size of the field that was just finished into its header
         int fieldPosition = this.d.get(n);
         int position = this.e.dataPosition();
         this.e.setDataPosition(fieldPosition);
         // Example: a header at 100 with a 12-byte payload ends at 120, so 20 is written and m()
         // jumps from 100 to 120.
         this.e.writeInt(position - fieldPosition);
         this.e.setDataPosition(position);
      }

   }

   @Override
   protected a b() {
      Parcel parcel = this.e;
      int position = parcel.dataPosition();
      int end = this.j;
      // Before any field is read, j still equals f, so the child spans to g; otherwise the child
      // ends where the current field ends.
      if(end == this.f) {
         end = this.g;
      }

      b subParcel = new b(parcel, position, end, this.h + "  ", this.a, this.b, this.c);
      return subParcel;
   }

   @Override
   public boolean g() {
      return this.e.readInt() != 0;
   }

   @Override
   public byte[] i() {
      int length = this.e.readInt();
      byte[] b;
      if(length < 0) {
         b = null;
      } else {
         b = new byte[length];
         this.e.readByteArray(b);
      }

      return b;
   }

   @Override
   protected CharSequence k() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
   }

   @Override
   public boolean m(int n) {
      // skip from field to field until the requested id is reached or passed
      while(this.j < this.g) {
         if(this.k == n) {
            return true;
         }

         // Stops once the current id sorts after n as decimal text, so fields are only found when
         // laid out in that order.
         if(String.valueOf(this.k).compareTo(String.valueOf(n)) > 0) {
            break;
         }

         this.e.setDataPosition(this.j);
         int size = this.e.readInt();
         this.k = this.e.readInt();
         // j now points at the next header, while the parcel sits at the payload of field k.
         this.j += size;
      }

      boolean flag;
      if(this.k == n) {
         flag = true;
      } else {
         flag = false;
      }

      return flag;
   }

   @Override
   public int o() {
      return this.e.readInt();
   }

   @Override
   public <T extends Parcelable> T q() {
      return this.e.readParcelable(this.getClass().getClassLoader());
   }

   @Override
   public String s() {
      return this.e.readString();
   }

   @Override
   public void w(int n) {
      this.a();
      this.i = n;
      this.d.put(n, this.e.dataPosition());
      // Placeholder size, overwritten by a() when the next field starts or a() is called directly.
      this.E(0);
      this.E(n);
   }

   @Override
   public void y(boolean flag) {
      this.e.writeInt(flag?1:0);
   }

   private b(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> firstMethods, ArrayMap<String, Method> secondMethods, ArrayMap<String, Class> classes) {
      super(firstMethods, secondMethods, classes);
      this.d = new SparseIntArray();
      // -1 means no field is open, so the first a() writes nothing.
      this.i = -1;
      this.k = -1;
      this.e = parcel;
      this.f = offset;
      this.g = end;
      this.j = this.f;
      this.h = prefix;
   }
}
