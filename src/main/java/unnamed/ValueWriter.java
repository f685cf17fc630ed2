/*
 * Writes typed values, null included, into slots addressed by integer index, and is closable.
 */
package unnamed;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
  void writeLong(int index, long value);
  
  void writeBytes(int index, byte[] value);
  
  void writeNull(int index);
  
  void writeString(int index, String value);
  
  void writeDouble(int index, double value);
}
