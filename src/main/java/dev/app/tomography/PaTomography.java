package dev.app.tomography;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

/*****************************
 * Implementação do applet.
 *****************************/

public class PaTomography extends Applet {

/**
 * The main frame in case of standalone use.
 */
public Frame m_frame;

/**
 * Reference to the unique viewer containing all relevant informations
 * on the JV3D session. It contains geometries, 2d and 3d graphical
 * displays and so on.
 */
protected PvViewer m_viewer;

/**
 * Applet parameter info.
 */
protected String[][] m_parm={
	{ "Console"    ,"String","Hide"   ,"Show/Hide VGP-console for debugging"},
	{ "Control"    ,"String","Hide"   ,"Show/Hide control panel"            },
	{ "Frame"      ,"String","Hide"   ,"Show/Hide frame around applet"      },
	{ "Panel"      ,"String","Project","Name of initial panel if control panel is showing"}
}; 

// ====================================================
// Métodos herdados da classe Applet
// ====================================================

// O método init() é executado quando o applet é inicializado.
public void init() {

	PsDebug.setNotify(true);

	if(PsDebug.isNotify())
		PsDebug.notify("PaTomography.init() called ...");

	m_viewer = new PvViewer(this, m_frame);

	// Every numeric parameter is required: a missing value gives null and the parse throws, so
	// init() aborts before any project exists.
	double xMin				= Double.valueOf(m_viewer.getParameter("xMin")).doubleValue();
	double xVal				= Double.valueOf(m_viewer.getParameter("xVal")).doubleValue();
	double xMax				= Double.valueOf(m_viewer.getParameter("xMax")).doubleValue();
	double xStp				= Double.valueOf(m_viewer.getParameter("xStp")).doubleValue();

	double yMin				= Double.valueOf(m_viewer.getParameter("yMin")).doubleValue();
	double yVal				= Double.valueOf(m_viewer.getParameter("yVal")).doubleValue();
	double yMax				= Double.valueOf(m_viewer.getParameter("yMax")).doubleValue();
	double yStp				= Double.valueOf(m_viewer.getParameter("yStp")).doubleValue();

	double zMin				= Double.valueOf(m_viewer.getParameter("zMin")).doubleValue();
	double zVal				= Double.valueOf(m_viewer.getParameter("zVal")).doubleValue();
	double zMax				= Double.valueOf(m_viewer.getParameter("zMax")).doubleValue();
	double zStp				= Double.valueOf(m_viewer.getParameter("zStp")).doubleValue();

	double uMin				= Double.valueOf(m_viewer.getParameter("uMin")).doubleValue();
	double uMax				= Double.valueOf(m_viewer.getParameter("uMax")).doubleValue();
	double vMin				= Double.valueOf(m_viewer.getParameter("vMin")).doubleValue();
	double vMax				= Double.valueOf(m_viewer.getParameter("vMax")).doubleValue();

	// The discretisation counts must be integer strings; a value such as "20.0" makes
	// Integer.valueOf throw.
	int uDiscr				= Integer.valueOf(m_viewer.getParameter("uDiscr")).intValue();
	int vDiscr				= Integer.valueOf(m_viewer.getParameter("vDiscr")).intValue();

	String xFunc			= m_viewer.getParameter("xFunc");
	String yFunc			= m_viewer.getParameter("yFunc");
	String zFunc			= m_viewer.getParameter("zFunc");

	boolean bFastRendering = true;
	// Any integer other than 0 keeps fast rendering; a non-integer value throws here.
	if (Integer.valueOf(m_viewer.getParameter("bFast")).intValue()==0)
		bFastRendering = false;

	// Cria o nosso projeto:
	PjTomography pj1 = new PjTomography( 
		xMin, xVal, xMax, xStp,
		yMin, yVal, yMax, yStp,
		zMin, zVal, zMax, zStp,
		uMin, uMax, 
		vMin, vMax,
		uDiscr, vDiscr,
		xFunc, yFunc, zFunc, bFastRendering, m_viewer
	);

	// The project must be added before it can be selected by name, since selection goes through
	// the name "Tomography".
	m_viewer.addProject(pj1);
	m_viewer.selectProject(pj1.getName() );

	// Obtém o visual de nossas partes parametrizadas.
	// =================================================

	// Set the layout of applet.
	this.setLayout(new BorderLayout() );
	// The display is used as an AWT component, so this cast assumes the viewer's display is a
	// Component.
	PvDisplayIf  display= m_viewer.getDisplay();
	this.add("Center", (Component) display);
	// Control panel on the east side.
	this.add("East", m_viewer.getPanel(10));
	// The east panel is requested with 10 and then 13 is shown; the numbers are passed to the
	// viewer as they stand.
	m_viewer.showPanel(13);

	// Show bounding box.
	display.showBndBox(true);

	// Display axis.
	display.showAxes(true);

	// If slow rendering, draw cutting plane.
	if (bFastRendering==false)
		display.setEnabledZBuffer(true);
}

// O método paint() desenha alguns gráficos:
public void paint(Graphics g) {
	g.setColor( Color.blue);
	// Drawn only until the viewer display covers the applet area.
	g.drawString("Geometry Browser, Version "+PsConfig.getVersion(), 20 ,40);
	g.drawString("Loading Projects ...", 20, 60);
}

// O método start() é chamado por um usuário que visita uma página
// contendo um applet. 
public void start() {
	if(PsDebug.isNotify())
		PsDebug.notify("PaTomography.start() called ...");
	// The viewer forwards start to the selected project, which adds its geometries then; init()
	// must have run first or m_viewer is null.
	m_viewer.start();
}

// O método getParameterInfo() é chamado por vários ambientes de
// desenvolvimento de aplicações para applets como o Java Appleviewer,
// o Netscape e o MS Internet Explorer. Esta função descreve os
// parâmetros utilizados por um applet. Devemos ter o cuidado de atualizar
// esta descrição sempre que o conjunto de parâmetros adotados for
// alterado.
public String[][] getParameterInfo() {
	// The table lists only the display switches, not the surface parameters read in init().
	return m_parm; 
}

// O método stop() é chamado por um usuário que deixa a página
// que contém este applet ou que deseja se certificar que o applet não
// está em estado de processamento. 
public void stop() {
	if(PsDebug.isNotify())
		PsDebug.notify("PaTomography.stop() called ...");
	m_viewer.stop();
}

// O método destroy() é usado para desfazer qualquer coisa que tenha
// sido iniciada pelo método init().
public void destroy() {
	if(PsDebug.isNotify())
		PsDebug.notify("PaTomography.destroy() called ...");
	m_viewer.destroy();
}

// O método getAppletInfo() é chamado por vários ambientes de
// desenvolvimento de aplicações para applets como o Java Appleviewer,
// o Netscape e o MS Internet Explorer. Esta função serve apenas para
// fornecer o nome do applet (name), o autor (author) e um resumo sobre
// o funcionamento do applet (description).
public String getAppletInfo() {
	return
		"Nome: "		+ getClass().getName() + "\r\n" +
		"Autor: "		+ "Ana Pereira" + "\r\n" +
		"Versão: "		+ "1.00" + "\r\n" +
		"Tomografia do gráfico de uma função" + "\r\n";
}

// ====================================================
// O método main() é chamado pelo sistema operacional
// para iniciar uma aplicação Java autônoma.
// ====================================================
public static void main(String[] args) {  
	// For standalone use the frame must exist and be stored in m_frame before init(), because the
	// viewer is built with it and reads parameters from it or from the command line.
	PaTomography applet= new PaTomography();
	PsMainFrame frame= new PsMainFrame(applet, args);
	applet.m_frame= frame;
	applet.init();
	applet.start();
	// Bounds are set after start() so the window appears only once the project is in place.
	frame.setBounds(new Rectangle(420, 5, 640, 550));
	frame.setVisible(true);
}

} // fim da classe PaTomography
