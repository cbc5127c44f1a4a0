/*
 * Implements the init-only interface with an empty init, which the constructor calls.
 */
package dev.app.jaxTest;

public class PjJaxTest implements PjJaxTestIf {

  public PjJaxTest(){
  	init();
  }
  public void init(){
  	
  }
  
}
