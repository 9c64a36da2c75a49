/* Stand-in for the host application's core: a plug-in's identity. */
package research.ch.cern.unicos.plugins.interfaces;

/** A plug-in. */
public interface IPlugin {
  /** @return the plug-in id */
  String getId();

  /** @return the plug-in version */
  String getVersionId();
}
