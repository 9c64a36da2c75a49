/* Stand-in for the host application's core: reads a stream into a string. */
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Converts streams to strings. */
public final class ConvertToString {
  private ConvertToString() {
  }

  /**
   * Reads a stream as UTF-8 and closes it.
   * @param in the stream
   * @return its content
   * @throws IOException when it cannot be read
   */
  public static String getString(InputStream in) throws IOException {
    try (InputStream i = in) {
      return new String(i.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
