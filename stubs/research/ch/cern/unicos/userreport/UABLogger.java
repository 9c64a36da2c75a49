/* Stand-in for the host application's core: a named logger over java.util.logging. */
package research.ch.cern.unicos.userreport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A named logger. */
public final class UABLogger {
  private static final Map<String, UABLogger> LOGGERS = new ConcurrentHashMap<>();
  private final Logger logger;

  private UABLogger(String name) {
    logger = Logger.getLogger(name);
  }

  /**
   * @param name the logger name
   * @return the logger of that name (one per name)
   */
  public static UABLogger getLogger(String name) {
    return LOGGERS.computeIfAbsent(name, UABLogger::new);
  }

  /**
   * Logs a message.
   * @param level the level
   * @param message the message
   */
  public void log(Level level, String message) {
    logger.log(level, message);
  }

  /**
   * Logs a message prefixed with its type.
   * @param level the level
   * @param message the message
   * @param type the message type
   */
  public void log(Level level, String message, UserReportGenerator.type type) {
    logger.log(level, "[" + type + "] " + message);
  }

  /**
   * Logs a severe error with its stack trace.
   * @param e the error
   * @param message the message
   */
  public void showSevereErrorWithStackTrace(Exception e, String message) {
    logger.log(Level.SEVERE, message, e);
  }
}
