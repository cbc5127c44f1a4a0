/*
 * Interface that requires just one method, a no-argument init.
 */
package dev.app.jaxTest;

public interface PjJaxTestIf {
  public void init();
}
