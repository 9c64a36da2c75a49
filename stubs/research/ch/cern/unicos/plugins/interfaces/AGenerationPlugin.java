/* Stand-in for the host application's core: base of generation plug-ins. */
package research.ch.cern.unicos.plugins.interfaces;

/** A generation plug-in. */
public abstract class AGenerationPlugin implements IPlugin {
  /** The outcome of a generation. */
  public enum ExitStatus { SUCCESS, FAILURE }
}
