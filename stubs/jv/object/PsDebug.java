// Stand-in for the viewer library's console log, written from the project's callers.
package jv.object;

/**
 * Messages, warnings and errors go to the console; notify only while the notify flag is set.
 */
public final class PsDebug {
	private static boolean m_bNotify = false;

	private PsDebug() {
	}
	public static void message(String msg) {
		System.out.println(msg);
	}
	public static void message(String msg, boolean flag) {
		message(msg);
	}
	public static void warning(String msg) {
		System.err.println("Warning: "+msg);
	}
	public static void warning(String msg, Object src) {
		warning(name(src)+msg);
	}
	public static void error(String msg) {
		System.err.println("Error: "+msg);
	}
	public static void error(String msg, Object src) {
		error(name(src)+msg);
	}
	public static void notify(String msg) {
		if (m_bNotify)
			System.out.println(msg);
	}
	public static boolean isNotify() {
		return m_bNotify;
	}
	public static void setNotify(boolean flag) {
		m_bNotify = flag;
	}
	public static void flushMessages() {
		System.out.flush();
		System.err.flush();
	}
	private static String name(Object src) {
		return src == null ? "" : src.getClass().getSimpleName()+": ";
	}
}
