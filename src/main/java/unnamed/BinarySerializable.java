/*
 * Declares methods that write an object's state to, and read it from, binary data streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface BinarySerializable {
  void write(DataOutputStream data) throws IOException;
  void read(DataInputStream data) throws IOException;
}
