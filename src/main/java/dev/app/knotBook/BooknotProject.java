package dev.app.knotBook;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import jv.object.PsConfig;
import jv.object.PsUtil;
import jv.project.PjProject;

/**

 Class wraps all data for a project. Including the

 view object and the info panel. This is the

 document part of the standard document-view model.

*/

public class BooknotProject extends PjProject

{

private BooknotView m_bkview ;

private PgKnotBook   m_knotbook; 

private boolean is3D=true;

private boolean is2D=false;

private String fileDir;// directory of the knot files

private String currentKnotFileName;// contains the name of the file which is loaded currently

private String defaultKnotFileName;// the name of the default load file

   

  public String getCurrentKnotFileName(){

  	return currentKnotFileName;

  }

  /**

   * retrieve the list of knot files from the directory, that was set by constructor

   */

   

  public String[] getKnotFileNames(){

  	String s = getList(fileDir+"/_modelList.txts");

  	StringTokenizer st = s==null ? null : new StringTokenizer(s);

  	if(st==null){return null;}

  	String[] k = new String[st.countTokens()];

  	for(int i=0;i<k.length;i++){

   		k[i]=st.nextToken();

  	}

  	return k;

  }

  /**

   * permutes the vertices of the current knotbook

   */   

  public void doRotate(){

	if (m_knotbook == null) {

	  setProcessStatusLabel("no Knot present");

	  return;

	}

	Rotate move = new Rotate();

	setProcessStatusLabel("Vertex Permutation in process");

	m_knotbook =  move.move(m_knotbook);

	setProcessStatusLabel("Vertex Permutation completed");

	setNumPointsLabel(m_knotbook.getNumVertices());

	setNumComponentsLabel(m_knotbook.getNumComponents());

  }



  /**

   * gets the gaußcode from the string by the planeparser

   */

  public String getGCfromString(String s){

  	// set the actual Status-Message

	setProcessStatusLabel("Generating GC in process");

	

	

	// create and run the planeparser, get the result

	PlaneParser p = new PlaneParser(s);

	if(!p.getDataCorrectness()){

		setProcessStatusLabel("Generating GC failed, no process");

		// Failure returns "" together with a status message.
		return "";

	}



	String gcText = p.getGC();

  	

  	// notify generation fails

	if(gcText==null || gcText==""){

		setProcessStatusLabel("Generating GC failed, no process");

		return "";

	}

	// everything ok, return gc

	return gcText;

  }

  

  /**

   the default load file

  */

  public String getDefaultKnotFileName(){

  	return defaultKnotFileName;

  }



  /**

   * reads the whole given text file

   * @param fn the absolute or relative path to the text file

   * @return content of the file, null if the file cannot be opened

   * @see jv.object.PsUtil#open(String) open

   */

  protected String getList(String fn){

  	String list = "";

  	try {

	  	BufferedReader br = PsUtil.open(fn);

		if(br == null){return null;} // return if file cant be opened



  		// read whole file

  		String s = "";

	  	while(s != null){

	  		s = br.readLine();

	  		if(s != null) list = list+s+"\n";

  		}

	  	br.close();

	}catch(Exception e){

		// If reading throws, the text read so far is returned instead of null.
		return list;

	}

	return list;

  }

  

  /**

   * redraws the knot when the info panel changes

   * @param  src the object that changed

   * @return result of the superclass update

   */

  public boolean update(Object src)

 {

	if (src == m_infoPanel)

	{

	  // 2D takes precedence; after setAnother() neither flag is set, so a panel change triggers no
	  // redraw.
	  if (is2D){

		setProcessStatusLabel("Drawing the Knot");

	  	m_bkview.compute2DView(m_knotbook);

	  	setProcessStatusLabel("no process");

	  }else if(is3D){

	  	setProcessStatusLabel("Drawing the Knot");

	  	m_bkview.compute3DView(m_knotbook);

	  	setProcessStatusLabel("no process");

	  }

	}

	return super.update(src);

  }

  

  /**

   * start method of Booknotproject

   */

   public void start()

  {

    // The camera always starts in 3D mode, whatever is2D holds.
    m_bkview.setCameraMode(m_bkview.i3D);

	if (m_knotbook == null) { 

	  setProcessStatusLabel("Knot not found");

	  // -1 in the labels marks that no knot is loaded.
	  setNumPointsLabel(-1);

	  setNumComponentsLabel(-1);

	} else {

	  setProcessStatusLabel("no process.");

	  setNumPointsLabel(m_knotbook.getNumVertices());

	  setNumComponentsLabel(m_knotbook.getNumComponents());

	}

    super.start();

  }

  

  /**

   * sets the lower page in the view

   */   

   public void setDownPage(int i){

   	m_bkview.setDownPage(i);

   }

   // to export 3D-files

   public String export3D(String text){

  	// fileDir must begin with the code base; the remainder is used as the dialog directory, with
  	// '/' turned into '\'.
  	return export(text, (fileDir.substring(PsConfig.getCodeBase().length())+"poly3D/").replace('/','\\'), "New_Knot.txt");

   }

   

   	/**

		* opens a dialog for user to save text into a file

		* @param text the text

		* @param directory the initial directory to open

		* @param name	the file name

		*/

	public String export(String text, String directory, String name){

			

   		Frame frame = getViewer().getFrame();

   		FileDialog dia =new FileDialog(frame,"",FileDialog.SAVE);

   		if (!directory.equals("")){dia.setDirectory(directory);}

   		if (!name.equals("")){dia.setFile(name);}

   		

   		dia.setVisible(true);

		String fn = dia.getDirectory()+dia.getFile();

		// The dialog returns a null file when cancelled; fn is then unused and null is returned.
		if (dia.getFile()==null){return null;}

   		try{

		  OutputStreamWriter o = new FileWriter(fn);

		  o.write(text,0,text.length());

		  o.close();

		}catch(IOException e){

			  setProcessStatusLabel("Can't write the file "+fn);

			  return null;

		}

		// Only the file name is returned, without its directory.
		return dia.getFile();

   	}

   

  /**

   * updates the info panel labels for the current knotbook

   */   

   public void reset(){

  if (m_knotbook == null) {

	  setProcessStatusLabel("Knot not found");

	  setNumPointsLabel(-1);

	  setNumComponentsLabel(-1);

	  return;

	} else {

	  setProcessStatusLabel("no process.");

	  setNumPointsLabel(m_knotbook.getNumVertices());

	  setNumComponentsLabel(m_knotbook.getNumComponents());

	}

   }	

   /**

   * reads a knotbook from a 3D file in the poly3D folder

   */   

   public boolean readAndSet3D(String s){

     return readAndSet3D(fileDir+"poly3D/",s);

   }

     

   	/**

      * read a m_knotbook from 3Dfile

      */

   

     public boolean readAndSet3D(String p, String s){

       String k = readFile(p, s);

     

	   if (k == null || k.equals("")) {return false;}

	   // Coordinate text is first turned into Gauss code by PlaneParser; a failed parse yields ""
	   // and stops the load here.
	   String gc = getGCfromString(k);

	   if (gc == null || gc.equals("")) {return false;}

	    

	   if (decode(gc, s)){

	     // The current file name changes only after decoding succeeded, so a failed load keeps the
	     // previous knot and name.
	     currentKnotFileName = p+s; 

	     reset();

	   }else{

	     return false;

	   }

	   return true;

   	}

   

  /**

   * exporting the gc-code into a file

   */   

   public String exportGC(String text){

     return export(text, (fileDir.substring(PsConfig.getCodeBase().length())+"gc/").replace('/','\\'), "New_Knot.gc");

   }

     

  /**

   * constructor including filepath and defaultfile

   * the read file gets the data for the m_knotbook

   * @param dir directory

   * @param fDefault the file to be read 

   */ 

  public BooknotProject(String dir, String fDefault) {

    super("BooknotProject"); 

    fileDir=dir;

    defaultKnotFileName=fDefault;

    // nur das jkb-File wird geladen

    readAndSetJKB(defaultKnotFileName);

    // The view is built after the default knot is loaded, and init() must follow it because it
    // computes the 3D view through m_bkview; if loading failed, m_knotbook is still null there.
    m_bkview = new BooknotView(this);

	init();

  }

  

  /**

   * fetches the coordinate pages 2 to 384 from the knotplot server,

   * stores the coordinates and their gauss codes in the folder

   * specified by fileDir

   *

   * @return integer the number of successfully loaded files

   */

   protected int parseKnotPlotSite(){

   	int count=0;

   	setProcessStatusLabel("process");

   	// This covers pages 2 to 384 inclusive.
   	for(int i=2;i<385;i++){

   		String s = parseKnotPlotPage("http://www.pims.math.ca/knotplot/KnotServer/ms-coord/"+i+".html");

   		if(!s.equals("")){

   			count++;

   			// m_fileName is set as a side effect of the parseKnotPlotPage call above and must be
   			// read before the next page is fetched.
   			if(!m_fileName.equals("")){

					// write the gauss code of the page

					try{

						String gc = getGCfromString(s);

			    		// The Gauss code goes to <name>.gc directly in fileDir, next to the
			    		// knot-<name>.txt coordinates file.
			    		OutputStreamWriter o = new FileWriter(fileDir.replace('/','\\')+m_fileName+".gc");

			    		o.write(gc,0,gc.length());

			    		o.close();

					}catch(Exception e){

			  			System.out.println("http://www.pims.math.ca/knotplot/KnotServer/ms-coord/"+i+".html"+"  failed");

						// A page counts only if both its coordinates and its Gauss code file were
						// written.
						count--;

					}

   				setProcessStatusLabel("Complete "+count+" knots");

			}

   		}

   	}

   	setProcessStatusLabel("Complete all. "+count+" Knots upload.");

   	return count;

   }

  /**

   * Sets Data to 2D and shows them in BooknotView

   */

  public void set2D(){

    is2D=true;

    is3D=false;

  	m_bkview.setCameraMode(m_bkview.i2D);

  }

  

  /**

   * reads a m_knotbook from dir FileDir

   */



  public  String readFile(String s){

  	// Only .gc and .txt names are dispatched; any other extension, .jkb included, yields null.
  	if(s.endsWith(".gc")){

  		return readFile(fileDir+"gc/",s);

  	}else if(s.endsWith(".txt")){

  		return readFile(fileDir+"poly3D/",s);

  	}else{

  		return null;

  	}

  }



   public String getFileDir(){

   	return fileDir;

   }



  	/**

      * reads a m_knotbook from 3Dfile

      */



    public String readFile(String dir, String fileName) {



	  String fullPath = dir + fileName;

System.out.println(fullPath);

	  // read from file



	  String s = "";

	  

	  // if filename is empty exit

	  if (fullPath == null || fullPath.equals("")) return null;



	  BufferedReader br = PsUtil.open(fullPath);

	  if (br == null) return null;

	  LineNumberReader in = new LineNumberReader(br); 



	  // read whole file



	  String s2 = "";

	  while (s != null) {

		try {

		  s = in.readLine();

		  // Every line, the last included, ends with "\n"; an empty file gives "" and a read error
		  // gives null. The file is closed at its end or on the error.
		  if (s != null) s2 = s2 + s + "\n";
		  else in.close();

		}

		catch (IOException ex) {

			setProcessStatusLabel("Can't read the file "+fullPath);

			try { in.close(); } catch (IOException e) {}

			return null;

		}	

	  }



		return s2;



    }

   	

   /**

    * reads a knotbook from a GC file in the gc folder

    */

   

   public boolean readAndSetGC(String s){

		return readAndSetGC(fileDir+"gc/",s);

   }

   

  	/**

      * reads a m_knotbook from GCfile

      */

   

     public boolean readAndSetGC(String p,String s){

        String k = readFile(p,s);

     

	   if (k == null || k.equals("")) {return false;}

	   

	  // GC files are decoded directly, without the PlaneParser step used for coordinate files.
	  if (decode(k, s)){

	  	   currentKnotFileName=p+s;

	  	   reset();

	  }else{

	  	return false;

	  }

	  return true;

   	}

  

  /**

   * sets the upper page in the view

   */   

  public void setUpPage(int i){

  	m_bkview.setUpPage(i);

  }



  /**

   * reads a coordinate page of the knotplot server, stores its

   * coordinates in fileDir and returns them

   */



	private String m_fileName = "";

  private String parseKnotPlotPage(String s){

  	int startTit = 0;

  	int endTit = 0;

  	int coordStart = 0;

  	int coordEnd = 0;



  	InputStream is;

  	byte[] b;

	String buf;

	URLConnection uc;

	URL ul;

	

	try{

  		ul = new URL(s);



  		uc = ul.openConnection();

  		is = uc.getInputStream();



  		try {

  			b = is.readAllBytes();

  		} finally {

  			is.close();

  		}

 		

  		buf = new String(b).toLowerCase();

  		startTit = buf.indexOf("<title>");

  		endTit = buf.indexOf("</title>")-1;

		// The page is lowercased; the name starts four characters after "for" in the title and
		// stops one character before "</title>".
		String name = buf.substring(buf.indexOf("for", startTit)+4,endTit);

		// Names containing separators or ".." are rejected so that the written files stay inside
		// fileDir.
		if(name.indexOf('/')>=0 || name.indexOf('\\')>=0 || name.indexOf("..")>=0){

			m_fileName = "";

			return "";

		}

		// The name is kept in a field so that parseKnotPlotSite can name the .gc file after this
		// call returns.
		m_fileName = name;

		buf = buf.substring(endTit+7);

  		// This skips the five-character "<pre>" tag and one more character; if the tag sits at
  		// 100, the text starts at 106.
  		coordStart = buf.indexOf("<pre>")+6;

  		coordEnd = buf.indexOf("</pre>");



		//write the result

		String file = fileDir.replace('/','\\')+"knot-"+m_fileName+".txt";

		buf = buf.substring(coordStart, coordEnd);

 		OutputStreamWriter o2 = new FileWriter(file);

   		o2.write(buf,0,buf.length());

   		o2.close();



		

		return buf;

  	}catch(Exception e){	

  		System.out.println(e);

  	}

  		return "";

  }

  

  /**

   * Sets Data to 3D and shows them in BooknotView

   */

  public void set3D() {

    is2D = false;

    is3D = true;

  	m_bkview.setCameraMode(m_bkview.i3D);

  }



  /**

   * Decodes the data given by a valid Gauss-Code

   * @param gcText String a valid gauss-code

   * @param name the name of the knot

   * @return boolean the succesful boolean value

   */

  public boolean decode(String gcText, String name){

	// create and run decoder



	setProcessStatusLabel("Decoding Knot in process");



	DecoderGC decoder = new DecoderGC();

	PgKnotBook kb = decoder.decode(gcText,name);

	// On failure m_knotbook is left unchanged and the decoder status is shown.
	if (kb != null) {

	  m_knotbook = kb;

	  setProcessStatusLabel("Decoding Knot completed");

	  setNumPointsLabel(m_knotbook.getNumVertices());

	  setNumComponentsLabel(m_knotbook.getNumComponents()); 

	  return true;

	}

	setProcessStatusLabel("Decoding Knot failed: "+decoder.getStatus());

	return false;

  }

  

  /**

   * simplifies the current m_knotbook

   */   

  public void simplify(){

	   if (m_knotbook == null) 

	   {

		 setProcessStatusLabel("no Knot present");

		 return;

	     }

	   setProcessStatusLabel("kNotSimplyFier running...");

	   ThreePageLink tpl = new ThreePageLink();

	   tpl.kb_to_3P(m_knotbook);

	   tpl.kNotSimplyFire();

	   // A null result from the conversion back means the simplification failed, and the current
	   // knot is kept.
	   if (tpl.back_to_kb() == null)

	   {

		   setProcessStatusLabel("Simplifier failed");

		   return;

	   }

	

	m_knotbook = tpl.back_to_kb();

	setProcessStatusLabel("Simplifying completed");

		  	setNumPointsLabel(m_knotbook.getNumVertices());

	  	setNumComponentsLabel(m_knotbook.getNumComponents());

   }

   

  /**

   * set no 3D or 2D mode

   */   

  public void setAnother(){

  	is2D=false;

  	is3D=false;

  }

  /**

   * sets the arc discretization in the view

   */   

  	public void setArcDisc(int i){

		m_bkview.setArcDisc(i);

	}	

  /**

   * sets the thickness of the display

   */	

	public void setThick(double d){

		m_bkview.setDThickness(d);

	}

	/* 

	 exports the current knotbook as jkb file

	 */

	 public String exportKbx(){

		return export(PsKbxLoader.write(m_knotbook), (fileDir.substring(PsConfig.getCodeBase().length())+"jkb/").replace('/','\\'), "New_Knot.jkb");

  }

   

  /**

   * initializes the project and computes the 3D view

   */   

  public void init(){

	super.init();

	m_bkview.compute3DView(m_knotbook);

  }

  

  /**

   * returns the view

   */   

  public BooknotView getBKView(){

	return m_bkview;

  }

  

   

  /**

   * reads a m_knotbook from the jkb folder

   */



  public boolean readAndSetJKB(String fileName){

  	return readAndSetJKB(fileDir+"jkb/", fileName);

  }

     

  /**

   * reads a m_knotbook from directory dir

   */



  public boolean readAndSetJKB(String dir, String fileName){

  	// if one filename is empty return false

	if (dir == null || dir.equals("") || fileName == null || fileName.equals(""))return false;

	

	// create knotbook

	PgKnotBook kb = PsKbxLoader.read(dir+fileName);



	// return false, if null is created

	if (kb == null)return false;



	m_knotbook = kb;

	// The stored name is the full path, directory included.
	currentKnotFileName=dir+fileName;

	reset();

  	return true;

  }



  protected void setProcessStatusLabel(String s) {

    // Label updates are dropped while no info panel is attached.
    if (m_infoPanel == null)

      return;

    ((BooknotProject_IP)m_infoPanel).setProcessStatusLabel(s);

  }

  

  protected void setNumPointsLabel(int i) {

    if (m_infoPanel == null)

      return;

    ((BooknotProject_IP)m_infoPanel).setNumPointsLabel(i);

  }

  

  protected void setNumComponentsLabel(int i) {

    if (m_infoPanel == null)

      return;

    ((BooknotProject_IP)m_infoPanel).setNumComponentsLabel(i);

  }

  

  	/**

      * select type of file from fileDialog

      */

	public String[] selectModel(int type){

	System.out.println("fileDir = " + fileDir);

		// filter extensions in the filedialog

		// third parameter means it's always a load-dialog

   		Frame frame = getViewer().getFrame();

   		FileDialog dia =new FileDialog(frame,"",FileDialog.LOAD);

   		

		// path relative to the codebase

		String dir = fileDir.substring(PsConfig.getCodeBase().length());

		dir = dir.replace('/','\\');

   		System.out.println("c_dir = " + dir);

   		

   		// set filter

   		String ext = "";

   		String fl = "*.*";

   		// Type 0 allows any file, 1 .jkb, 2 .gc and 3 .txt; any other value returns null.
   		switch(type){

   			// all files

   			case 0:

   			break;

   			// only jkb files

   			case 1:

   				dir = dir+"jkb\\";

   				ext = ".jkb";

   				fl = "*.jkb";

   			break;

   			// only gaußcode

   			case 2:

   				dir = dir+"gc\\";

   				ext = ".gc";

   				fl = "*.gc";

   			break;

   			// only textfiles

   			case 3:

   				dir = dir+"poly3D\\";

   				ext = ".txt";

   				fl = "*.txt";

   			break;

   			// failure

   			default:

   				return null;

   		}



   		dia.setDirectory(dir);

   		dia.setFile(fl);

   		dia.setVisible(true);

		// Cancelling returns two empty strings, while a file without the expected extension
		// returns null; for type 0 ext is empty, so every file passes.
		String fn[] = {"",""};

		// save the directory and the file

		if (dia.getFile()==null){return fn;}

		fn[0] = dia.getDirectory();

		fn[1] = dia.getFile();



   		// filter the chosen file for the extension

   		if(fn[1].endsWith(ext)==false)return null;



		return fn;

	}



  	public void setCurrentKnotFileName(String currentKnotFileName) {

		this.currentKnotFileName = currentKnotFileName;

	}

}
