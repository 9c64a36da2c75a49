/* Stand-in for the host application's core: holds the user report message types. */
package research.ch.cern.unicos.userreport;

/** The user report. */
public class UserReportGenerator {
  /** The kinds of user report messages. */
  public enum type { DATA, ACCESS, PROGRAM }
}
