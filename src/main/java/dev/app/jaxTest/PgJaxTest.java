/*
 * Empty placeholder class whose constructor calls its empty init method.
 */
package dev.app.jaxTest;

public class PgJaxTest {
	public PgJaxTest(){
		init();
	}
	public void init() {
		
	}
}
