/* Stand-in for the host application's core: invokes a method by name. */
package research.ch.cern.unicos.utilities;

/** Reflection helpers. */
public final class Reflection {
  private Reflection() {
  }

  /**
   * Invokes a public no-argument method.
   * @param target the object
   * @param methodName the method name
   * @return the method's result
   * @throws Exception when there is no such method or it fails
   */
  public static Object methodInvoker(Object target, String methodName) throws Exception {
    return target.getClass().getMethod(methodName).invoke(target);
  }
}
