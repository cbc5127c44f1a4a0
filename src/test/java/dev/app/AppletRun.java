package dev.app;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jv.object.PsMainFrame;
import jv.project.PgGeometry;
import jv.project.PvGeometryIf;

/**
 * Starts a program through its main, finds what it shows and works its controls as a user does.
 */
public final class AppletRun {
	private AppletRun() {
	}
	/** Runs the main and returns the applet that its new main frame hosts. */
	public static Applet start(MainIf main, String... args) throws Exception {
		// Frames open before the run are noted, so only a new main frame is taken.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		main.run(args);
		for (Frame f : Frame.getFrames())
			if (f instanceof PsMainFrame && !before.contains(f))
				return (Applet)f.getComponent(0);
		throw new AssertionError("no main frame");
	}
	public interface MainIf {
		void run(String[] args) throws Exception;
	}
	/** Closes all windows. */
	public static void closeAll() {
		for (Frame f : Frame.getFrames())
			f.dispose();
	}
	/** The visible window of that title, or null. */
	public static Frame window(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && title.equals(f.getTitle()))
				return f;
		return null;
	}
	/** The components of that class below the container that pass the test, depth first. */
	public static <T> List<T> all(Container c, Class<T> type, Predicate<? super T> test) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container)child, type, test));
		}
		return found;
	}
	/** The first component of that class below the container that passes the test, depth first, or null. */
	public static <T> T find(Container c, Class<T> type, Predicate<? super T> test) {
		List<T> found = all(c, type, test);
		return found.isEmpty() ? null : found.get(0);
	}
	/** The first component of that class below the container, depth first, or null. */
	public static <T> T find(Container c, Class<T> type) {
		return find(c, type, t -> true);
	}
	/** The button with that label below the container, or null. */
	public static java.awt.Button button(Container c, String label) {
		return find(c, java.awt.Button.class, b -> label.equals(b.getLabel()));
	}
	/** Presses the button as a click does. */
	public static void press(java.awt.Button b) {
		// Listeners are called directly on this thread, in their order, without the event queue.
		java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, b.getActionCommand());
		for (java.awt.event.ActionListener l : b.getActionListeners())
			l.actionPerformed(e);
	}
	/** Clicks the checkbox as a user does: a radio button is selected, any other box turns over; then sends its item event. */
	public static void click(java.awt.Checkbox box) {
		// A radio button in a group is always set on. Any other box turns over.
		box.setState(box.getCheckboxGroup() != null || !box.getState());
		java.awt.event.ItemEvent e = new java.awt.event.ItemEvent(box, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, box,
			box.getState() ? java.awt.event.ItemEvent.SELECTED : java.awt.event.ItemEvent.DESELECTED);
		for (java.awt.event.ItemListener l : box.getItemListeners())
			l.itemStateChanged(e);
	}
	/** Types the text into the field and presses Enter. */
	public static void type(java.awt.TextField field, String text) {
		field.setText(text);
		java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(field, java.awt.event.ActionEvent.ACTION_PERFORMED, text);
		for (java.awt.event.ActionListener l : field.getActionListeners())
			l.actionPerformed(e);
	}
	/** Collects what is printed on System.out and System.err until it is closed. */
	public static final class Console implements AutoCloseable {
		/**
		 * The streams in place at construction are the ones close puts back.
		 */
		private final java.io.PrintStream m_out = System.out, m_err = System.err;
		private final java.io.ByteArrayOutputStream m_outBuf = new java.io.ByteArrayOutputStream(),
			m_errBuf = new java.io.ByteArrayOutputStream();

		public Console() {
			// Autoflush keeps the buffers current for out() and err() without closing.
			System.setOut(new java.io.PrintStream(m_outBuf, true));
			System.setErr(new java.io.PrintStream(m_errBuf, true));
		}
		public String out() {
			return m_outBuf.toString();
		}
		public String err() {
			return m_errBuf.toString();
		}
		public void close() {
			System.setOut(m_out);
			System.setErr(m_err);
		}
	}
	/** Waits up to 5 s for the condition. */
	public static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		// 100 waits of 50 ms make 5 s. The condition is checked once more after the last wait.
		for (int i=0; i<100 && !cond.getAsBoolean(); i++)
			Thread.sleep(50);
		return cond.getAsBoolean();
	}
	/**
	 * A mouse press at (x, y) on the component with the key held, as a user makes it; further points (x, y, ...)
	 * drag the mouse through them and release it at the last.
	 */
	public static void pressWithKey(Component c, char key, int x, int y, int... more) {
		// The key is pressed before the mouse and released after it, so the whole gesture sees it
		// held. Only the first listener of each kind is called.
		int code = java.awt.event.KeyEvent.getExtendedKeyCodeForChar(key);
		c.getKeyListeners()[0].keyPressed(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, code, key));
		c.getMouseListeners()[0].mousePressed(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		// For (x, y, a, b, c, d) the mouse is dragged through (a, b) and released at (c, d). A
		// lone trailing value is ignored, and with no further points there is no release.
		for (int i=0; i+1<more.length; i+=2)
			if (i+2 < more.length)
				c.getMouseMotionListeners()[0].mouseDragged(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0, 0, more[i], more[i+1], 1, false));
			else
				c.getMouseListeners()[0].mouseReleased(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, more[i], more[i+1], 1, false));
		c.getKeyListeners()[0].keyReleased(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, code, key));
	}
	/** The value of the field of that name, declared in the object's class or a superclass. */
	public static Object field(Object obj, String name) throws Exception {
		for (Class<?> c = obj.getClass(); ; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
				// The search ends with the exception once a class without a superclass lacks the
				// field.
				if (c.getSuperclass() == null)
					throw e;
			}
	}
	/** The arguments of each call of that method that the geometry makes on the display as it paints itself, in order. */
	public static List<Object[]> painted(PgGeometry geom, String method) {
		List<Object[]> calls = new ArrayList<>();
		// Every proxied call returns null, so a call expecting a primitive result would fail.
		geom.paint((PvGeometryIf)Proxy.newProxyInstance(PvGeometryIf.class.getClassLoader(), new Class<?>[] {PvGeometryIf.class},
			(p, m, a) -> {
				if (m.getName().equals(method))
					calls.add(a);
				return null;
			}));
		return calls;
	}
	/** The states that the geometry sets on the display as it paints itself, by key; the last value of each. */
	public static Map<Integer, Object> states(PgGeometry geom) {
		Map<Integer, Object> states = new HashMap<>();
		for (Object[] a : painted(geom, "setState"))
			states.put((Integer)a[0], a[1]);
		return states;
	}
	/** The pixels of the geometry's texture image, size by size from its top left corner, row by row. */
	public static int[] texture(PgGeometry geom, int size) throws Exception {
		java.awt.Image img = (java.awt.Image)field(field(geom, "m_texture"), "m_image");
		int[] pix = new int[size*size];
		java.awt.image.PixelGrabber grab = new java.awt.image.PixelGrabber(img, 0, 0, size, size, pix, 0, size);
		// The grab may wait up to 10 s for the image.
		assertTrue(grab.grabPixels(10000));
		assertEquals(size, grab.getWidth());
		return pix;
	}
}
