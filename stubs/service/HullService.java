// Stand-in for the hull service that PjConvexHull calls, written from its caller: a small HTTP
// server on this machine that computes the convex hull of the points it is sent.
package service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Answers GET /mathlets/MSP/ConvexHull?Compute={{x,y},{x,y},...} with one line holding the
 * 1-based indices of the hull vertices in counter-clockwise order, e.g. {3,1,2}. The program
 * reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=port), so the
 * request line holds the absolute URL; its raw braces are read as they come.
 */
public class HullService {
	protected ServerSocket	m_server;

	/** Starts the service on the port (0: a free one). */
	public HullService(int port) throws IOException {
		m_server = new ServerSocket();
		m_server.bind(new InetSocketAddress("localhost", port));
		new Thread(this::serve, "hull service").start();
	}
	public static void main(String[] args) throws IOException {
		HullService service = new HullService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("hull service on localhost:"+service.getPort());
	}
	public int getPort() {
		return m_server.getLocalPort();
	}
	public void close() throws IOException {
		m_server.close();
	}
	protected void serve() {
		while (!m_server.isClosed()) {
			try (Socket s = m_server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
				String target = URLDecoder.decode(in.readLine().split(" ")[1], StandardCharsets.UTF_8);
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
					;
				byte[] reply = (answer(target.substring(target.indexOf("?Compute=")+9))+"\n").getBytes(StandardCharsets.ISO_8859_1);
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: "+reply.length
					+"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply);
				out.flush();
			} catch (IOException | RuntimeException e) {
				// closed, the client went away, or a request that is not the program's
			}
		}
	}
	/** The hull of {{x,y},...} as {i,j,...}, 1-based. */
	public static String answer(String points) {
		List<Double> c = new ArrayList<>();
		for (StringTokenizer st = new StringTokenizer(points, "{}, "); st.hasMoreTokens(); )
			c.add(Double.parseDouble(st.nextToken()));
		int n = c.size()/2;
		double[] x = new double[n], y = new double[n];
		for (int i=0; i<n; i++) {
			x[i] = c.get(2*i);
			y[i] = c.get(2*i+1);
		}
		int[] hull = hull(x, y);
		StringBuilder sb = new StringBuilder("{");
		for (int k=0; k<hull.length; k++)
			sb.append(k > 0 ? "," : "").append(hull[k]+1);
		return sb.append("}").toString();
	}
	/**
	 * Indices of the hull vertices, counter-clockwise from the lowest of the leftmost points
	 * (monotone chain); points on an edge are left out.
	 */
	public static int[] hull(double[] x, double[] y) {
		Integer[] ind = new Integer[x.length];
		for (int i=0; i<ind.length; i++)
			ind[i] = i;
		Arrays.sort(ind, (a, b) -> x[a] != x[b] ? Double.compare(x[a], x[b]) : Double.compare(y[a], y[b]));
		int n = ind.length;
		if (n < 3)
			return Arrays.stream(ind).mapToInt(Integer::intValue).toArray();
		int[] h = new int[2*n];
		int k = 0;
		for (int i=0; i<n; i++) {
			while (k >= 2 && cross(x, y, h[k-2], h[k-1], ind[i]) <= 0.)
				k--;
			h[k++] = ind[i];
		}
		for (int i=n-2, lower=k+1; i>=0; i--) {
			while (k >= lower && cross(x, y, h[k-2], h[k-1], ind[i]) <= 0.)
				k--;
			h[k++] = ind[i];
		}
		return Arrays.copyOf(h, Math.max(1, k-1));
	}
	/** z of (b-a) x (c-a): positive when a, b, c turn left. */
	protected static double cross(double[] x, double[] y, int a, int b, int c) {
		return (x[b]-x[a])*(y[c]-y[a])-(y[b]-y[a])*(x[c]-x[a]);
	}
}
