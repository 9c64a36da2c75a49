/* Stand-in for the host application's core: copies a stream into another. */
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies streams. */
public final class StreamCopier {
  private StreamCopier() {
  }

  /**
   * Copies all bytes and closes both streams.
   * @param in the source
   * @param out the target
   * @return true when copied, false on an I/O error
   */
  public static boolean copy(InputStream in, OutputStream out) {
    try (InputStream i = in; OutputStream o = out) {
      i.transferTo(o);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
