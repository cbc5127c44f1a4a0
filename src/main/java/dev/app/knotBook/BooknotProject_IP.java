/*
 * Builds the AWT control panel for a book-knot project and relays its widget events to the parent
 * BooknotProject held in dp. The main panel offers model choice, reset and save, a 2D/3D view
 * toggle, page and points-per-arc sliders, Simplify and Vertex Permutation buttons, and status
 * labels. A separate hidden frame lets the user type or load a knot as Gauss code or as a 3D
 * polygon. setParent must run before anything works, because the item, action and update handlers
 * return early or warn while dp is null. Most changes end with dp.update(this) to refresh the
 * project.
 */
package dev.app.knotBook;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jv.loader.PsCategoryList_IP;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

public class BooknotProject_IP extends PjProject_IP
implements ActionListener, ItemListener,KeyListener {
	/**
	 * Set by setParent as a cast of the parent; null until then.
	 */
	protected BooknotProject dp;
	protected Panel mainPanel;
	/**
	 * Page sliders are enabled only in 2D view; init disables them to match the default 3D
	 * checkbox.
	 */
	protected PuInteger upPageIndex;
	protected PuInteger downPageIndex;
	protected PuInteger arcDisc;
	protected CheckboxGroup viewType;
	protected Checkbox view2D;
	protected Checkbox view3D;
	
	protected Button butSimplify;
	protected Button butRotate;
	
	    protected Label processLabel;
		protected Label numPointsLabel;
		protected Label numComponentsLabel;

	protected TextArea inputArea;
	protected Frame inputFrame;
	protected Button hideButton;
	protected Button clearButton;
	protected Button loadGcButton,decodeGcButton,saveGcButton;
	protected Label doc1,doc2,doc3;
	 
	protected Label modelSelect;
	protected Button butSelectModel,showInputGC,savePresentKnot,reset;
	protected CheckboxGroup knotType;
	protected Checkbox knotGC,knot3D;

	protected List selectModelList;
	/**
	 * File suffixes that serve as the category names of the selection dialog; entry is indexed in
	 * parallel with this array.
	 */
	protected String[] cat={"jkb","gc","txt"};
	/**
	 * Filled by setCategoriesEntry only when the viewer has no frame; getEntry passes it to the
	 * dialog.
	 */
	protected String[][] entry;

	public BooknotProject_IP() {
	super();
	setTitle("Booknoot Project");
	// Create main panel and listen to its items and buttons.
	
	mainPanel = new Panel();
	// Twenty rows in one column; each add below takes the next row.
	mainPanel.setLayout(new GridLayout(20,1,2,2));
	Label label = new Label("Set Model:");
		mainPanel.add(label);
		modelSelect = new Label("");
		Panel infoP = new Panel();
		infoP.setLayout(new GridLayout(1,1));
		infoP.setBackground(Color.white);
		infoP.add(modelSelect);
		mainPanel.add(infoP);
	butSelectModel = new Button("Choose Knot");
	showInputGC   =  new Button("Edit New Knot");
    butSelectModel.addActionListener(this);
    showInputGC.addActionListener(this);
    Container rL = new Panel();
     rL.setLayout(new GridLayout(1,2,2,2));
     rL.add(butSelectModel);
    rL.add(showInputGC);
	mainPanel.add(rL);
	Container rL2=new Panel();
	rL2.setLayout(new GridLayout(1,2));
	savePresentKnot = new Button("Save Present Knot");
	savePresentKnot.addActionListener(this);
	reset =new Button("Reset");
	reset.addActionListener(this);
	rL2.add(reset);
	rL2.add(savePresentKnot);
	mainPanel.add(rL2);
	
	// Control input scene. 
	upPageIndex = new PuInteger("Upper Page", this);
	downPageIndex = new PuInteger("Lower Page", this);
	viewType = new CheckboxGroup();
	view2D = new Checkbox("2D", viewType,false);
	view3D = new Checkbox("3D", viewType, true);
	// Empty panel used as a spacer row.
	mainPanel.add(new Panel());
	Container rL3=new Panel();
	rL3.setLayout(new GridLayout(1,4));
	rL3.add(new Label("View Mode:"));
	rL3.add(view2D);
	rL3.add(view3D);
	mainPanel.add(rL3);
	 
	arcDisc = new PuInteger("Points per Arc", this);
	mainPanel.add(arcDisc.getInfoPanel());
    view2D.addItemListener(this);
    view3D.addItemListener(this);


	mainPanel.add(upPageIndex.getInfoPanel());
	mainPanel.add(downPageIndex.getInfoPanel());

   Container rL4=new Panel();
	rL4.setLayout(new GridLayout(1,2,2,2));
	butSimplify = new Button("Simplify");
	butSimplify.addActionListener(this);
	butRotate = new Button("Vertex Permutation");
	butRotate.addActionListener(this);
	rL4.add(butSimplify);
	rL4.add(butRotate);
	mainPanel.add(rL4);


	
processLabel = new Label();
	mainPanel.add(processLabel);
numPointsLabel = new Label();	
mainPanel.add(numPointsLabel);
numComponentsLabel = new Label();	
mainPanel.add(numComponentsLabel);


   inputFrame =new Frame("Type Knot");
   // CardLayout holding the single card "Input", which showInputGC shows.
   inputFrame.setLayout(new CardLayout());
   inputFrame.setBackground(Color.lightGray);

   Panel p3=new Panel();
    p3.setLayout(new BorderLayout());
    p3.setBackground(Color.lightGray);
    inputFrame.add(p3,"Input");

    knotType = new CheckboxGroup();
	knotGC = new Checkbox("Gauss Code", knotType,false);
	knot3D =new Checkbox("3D Polygon", knotType,true);
    knotGC.addItemListener(this);
    knot3D.addItemListener(this);

    Container c3=new Panel();
    c3.add(knotGC);
    c3.add(knot3D);
    p3.add(c3,BorderLayout.NORTH);

    inputArea = new TextArea("");
    inputArea.addKeyListener(this);
    inputArea.setName("New Knot");
    p3.add(inputArea,BorderLayout.CENTER) ;

	
   // button panels

    Panel c4=new Panel(); // the big container
    Panel p4=new Panel(); // documentation labels
    Panel p5=new Panel(); // buttons left
    Panel p6=new Panel(); // buttons right
   c4.setLayout(new BorderLayout());
   c4.add(p5,BorderLayout.WEST);
   c4.add(p6,BorderLayout.EAST);
   c4.add(p4,BorderLayout.NORTH);

   p5.setBackground(Color.lightGray);
   p6.setBackground(Color.lightGray);
   p4.setBackground(new Color(230,230,230));
   c4.setBackground(Color.lightGray);
     
   p5.setLayout(new FlowLayout(FlowLayout.LEFT));
   p6.setLayout(new FlowLayout(FlowLayout.RIGHT));
   p4.setLayout(new FlowLayout(FlowLayout.CENTER));
   // Replaces the FlowLayout set just above with three rows, one for each documentation label.
   p4.setLayout(new GridLayout(3,1));

   hideButton = new Button("Cancel");
   hideButton.addActionListener(this);
   clearButton = new Button("Clear");
   clearButton.addActionListener(this);
   loadGcButton = new Button("Load");  
   loadGcButton.addActionListener(this);
   saveGcButton = new Button("Save");
   saveGcButton.addActionListener(this);
   decodeGcButton = new Button("Ok");
   decodeGcButton.addActionListener(this);
   doc1=new Label();
     doc2=new Label();
	doc3=new Label();
   // The same three lines are restored in itemStateChanged when knot3D is picked, so edit both
   // places together.
   doc1.setText("3D Polygon:  Type 3D coordinates sequentially according the knot");
     doc2.setText("             orientation. Separate coordinates by spaces, vertices");
	doc3.setText("             by a newline, and knot components by a blank line.");
    p6.add(decodeGcButton);
	 p6.add(clearButton) ;
   p6.add(hideButton);
    p5.add(loadGcButton);
    p5.add(saveGcButton) ;
    p4.add(doc1); p4.add(doc2); p4.add(doc3);

   p3.add(c4,BorderLayout.SOUTH);
 // Closing the input window only hides it, so its text survives for the next opening.
 inputFrame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		cancelInput();
          }
	});
    inputFrame.addKeyListener(this);
	inputFrame.pack();
        inputFrame.setSize(400, 400);
   
    inputFrame.setLocation(10, 10);
inputFrame.setVisible(false);
	add(mainPanel);
	// init runs here only when the object is exactly this class; a subclass must call it itself.
	if( getClass() == BooknotProject_IP.class)
		init();

	}


	/**
	 * Item State Changed Method of item listening interface.
	 * @param event event occurred in listened item.
	 * @see ItemListener
	 */
	public void itemStateChanged(ItemEvent event) {
	if (dp == null)return;
	Object src = event.getSource();
		if (src == view2D) {
		dp.set2D();
		upPageIndex.setEnabled(true);
		downPageIndex.setEnabled(true);
		dp.update(this);
		} else if (src == view3D) {
		dp.set3D();

		upPageIndex.setEnabled(false);
		downPageIndex.setEnabled(false);	dp.update(this);
		} else if(src==knotGC){doc1.setText("Gauss Code:  see Documentation.");
	   doc2.setText("");
	   doc3.setText("");
	}
	 else if(src==knot3D){doc1.setText("3D Polygon:  Type 3D coordinates sequentially according the knot");
	   doc2.setText("             orientation. Separate coordinates by spaces, vertices");
	doc3.setText("             by a newline, and knot components by a blank line.");
	 }

	}

    public void keyTyped(KeyEvent e) {}
  public void keyPressed(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}

	/**
	 * Set parent for this panel, call parent superclass method.
	 */
	public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	dp = (BooknotProject)parent;
	if( dp != null) {

	 // Copies the project's settings into the widgets before they are used.
	 modelSelect.setText(dp.getDefaultKnotFileName());

   upPageIndex.setDefValue(dp.getBKView().getUpPage());
	// Slider range is 0 to numPages-1, so with 4 pages it runs from 0 to 3.
	upPageIndex.setDefBounds(0, dp.getBKView().getNumPages()-1, 1, 1);
	upPageIndex.init();
	downPageIndex.setDefValue(dp.getBKView().getDownPage());
	downPageIndex.setDefBounds(0, dp.getBKView().getNumPages()-1, 1, 1);
		downPageIndex.init();
    setTitle(dp.getName());
	dp.getViewer().getDisplay().addKeyListener(this);
	// Without a viewer frame, the file Load/Save buttons are hidden and the model list is built
	// from dp.getKnotFileNames, which the Choose Knot button then shows through getEntry.
	if( this.dp.getViewer().getFrame()==null) {
		loadGcButton.setEnabled(false); loadGcButton.setVisible(false);
		saveGcButton.setEnabled(false); saveGcButton.setVisible(false);
		savePresentKnot.setEnabled(false);savePresentKnot.setVisible(false);
             	setCategoriesEntry();
         }}
    }

/**
 * Shows a modal category dialog over entry and returns the chosen name, or "" when the user does
 * not confirm.
 */
private String getEntry() {
		PsCategoryList_IP iPanel = new PsCategoryList_IP();
		iPanel.setCategories(cat,entry);
		iPanel.setTitle("New geometry replaces current scene");
		PsDialog dialog = new PsDialog(PsConfig.getFrame(),
                    		 "Select New Knot", true);
		dialog.setLayout( new BorderLayout());
	        // Add panel at center of dialog.
		dialog.add("Center", iPanel);
		// Add OK, Cancel button at bottom.
		dialog.add("South", dialog.getBottomButtons(5));
		dialog.setLocation(10, 10);
		dialog.setSize(300, 330);
		dialog.validate();
		// The dialog is modal, so this call blocks and the user action can be read once it
		// returns.
		dialog.setVisible(true);
		int action = dialog.getUserAction();
		// 4: dialog confirmed with OK
		if( action != 4)
        		return "";
		return iPanel.getSelectedEntry();
	}

	
	/**
	 * Called to cancel input process.
	 */
	void cancelInput() {
	inputFrame.setVisible(false);
	}
	
	/**
	 * The PuInteger sliders were built with this panel as parent, so a value change arrives here
	 * and is pushed into dp before a refresh. An event from dp itself, or any unknown event,
	 * returns true without acting.
	 */
	public boolean update(Object event) {
		if (dp == null) {
		PsDebug.warning(
			"BooknotProject_IP.update(): missing parent, setParent not called");
		return false;
		}
		if( event == dp) return true;
		else if( event == arcDisc ) {
		 	dp.setArcDisc(arcDisc.getValue());
		 	return dp.update(this);
		} else if( event == upPageIndex) {
			dp.setUpPage(upPageIndex.getValue());
			return dp.update(this);
		} else if( event == downPageIndex) {
			dp.setDownPage(downPageIndex.getValue());
            return dp.update(this);
		}	
	return true;
	}


	public void actionPerformed(ActionEvent event) {
		if( dp == null )return;
		Object source = event.getSource();
		if( source == butSimplify ) {
			dp.simplify();dp.update(this);
		  } else if(source == butRotate) {
			      dp.doRotate();
		          dp.update(this);
		  } else if( source == clearButton) {
			 inputArea.setText("");
		  } else if(source == hideButton) {
			   cancelInput();
		  } else if( source == butSelectModel ) {
		// The no-frame case picks from the built-in list and returns here; otherwise selectModel
		// is used below.
		if(dp.getViewer().getFrame()==null) {
		
       String name = getEntry();
		// An empty name means the dialog was cancelled.
		if( name == null || name.equals("")) return;
                // The suffix picks the reader. On success the label shows the name and the view
                // refreshes; on failure the label keeps the old name.
                if( name.endsWith(".jkb") ) {
                if( dp.readAndSetJKB(name)) {	
                modelSelect.setText(name);	 	
		dp.update(this);
	       }}
			if( name.endsWith(".gc") ) {
                if( dp.readAndSetGC(name)) {	
                modelSelect.setText(name);	 	
		dp.update(this);
			 }}
			if( name.endsWith(".txt") ) {
                if( dp.readAndSet3D(name)) {	
                modelSelect.setText(name);	 	
		dp.update(this);
			 }}
 		
	 return; }
             // sel[0] and sel[1] go to the reader as its two arguments, and the suffix is tested
             // on sel[1].
             String[] sel = dp.selectModel(0);
			// Both parts empty means nothing was chosen.
			if( sel ==null || (sel[0]+sel[1]).equals("") ) return;
		if( sel[1].endsWith(".jkb") ) {
                        if( dp.readAndSetJKB(sel[0],sel[1])) {	
                       modelSelect.setText(sel[1]);
			   dp.update(this);}
				}
			if( sel[1].endsWith(".gc") ) {
                        if( dp.readAndSetGC(sel[0],sel[1])) {	
                    modelSelect.setText(sel[1]);
			    dp.update(this);}}
			if( sel[1].endsWith(".txt") ) {
			    if( dp.readAndSet3D(sel[0],sel[1])) {	
                  modelSelect.setText(sel[1]);	 	
			   dp.update(this);}}
        }
		
		if( source == showInputGC) {
		((CardLayout)inputFrame.getLayout()).show(inputFrame,"Input");
		inputFrame.setVisible(true);
		       return;
		  } else if( source == loadGcButton ) {
		   // The selectModel argument follows the format checkbox. The file contents replace the
		   // text area only when they are non-empty.
		   if(knotGC.getState()) {
		        String[] sel = dp.selectModel(2);	
			if( sel ==null )  return;
			String val =  dp.readFile(
			sel[0],sel[1]);
			if( val != null && !val.equals("") )  {
				inputArea.setText(val);}
			} else{
				String[] sel = dp.selectModel(3);	
			if( sel ==null )  return;
			String val =  dp.readFile(
			sel[0],sel[1]);
			if( val != null && !val.equals("") )  {
				inputArea.setText(val);}
			}
		  }  
                  else if( source == decodeGcButton ) okInput();
       	else if( source == saveGcButton ) {
		// Exports the typed text in the format the checkbox selects.
		if(knotGC.getState()) { 
        	dp.exportGC(this.inputArea.getText()); 
		}else dp.export3D(this.inputArea.getText());
       	} else if (source==savePresentKnot) {dp.exportKbx();
        } else if (source == reset) {
		// Reloads the current knot from its source so that edits such as Simplify are undone.
		String r="";
		if((r=dp.getCurrentKnotFileName())!=null&&!r.equals("")) {
				// A typed knot has no file, so it is decoded again from the current text area.
				if(r.equals("New Knot")) {
				if(dp.decode(this.inputArea.getText(),"New Knot"))  dp.update(this) ; return;}
			
			// Splits at the last separator of either kind. For "data/knots/trefoil.jkb" the last
			// '/' is at index 10, giving name "trefoil.jkb" and dir "data/knots/". With no
			// separator the maximum is -1, so name is the whole string and dir is "".
			String name=r.substring(java.lang.Math.max(r.lastIndexOf("\\"),r.lastIndexOf("/"))+1);
			String dir=r.substring(0,java.lang.Math.max(r.lastIndexOf("\\"),r.lastIndexOf("/"))+1);
		
			if( name.endsWith(".jkb")&&dp.readAndSetJKB(dir,name)){	dp.update(this);}
			if( name.endsWith(".gc")&& dp.readAndSetGC(dir,name)){	dp.update(this);}
			if( name.endsWith(".txt")&& dp.readAndSet3D(dir,name)){	dp.update(this);}
		}}
	
	}

	 /**
	  * In Gauss code mode the text is decoded, and on success it becomes the current knot under
	  * the name "New Knot". In 3D mode the polygon text is converted to Gauss code, the text area
	  * is replaced with the result and the mode switches to Gauss code, so a second Ok decodes it.
	  */
	 private void okInput() {
	 if(knotGC.getState()&&(dp.decode(this.inputArea.getText(),"New Knot"))) {
		 modelSelect.setText("New Knot"); dp.setCurrentKnotFileName("New Knot"); dp.update(this);}
	 	 	 
	 if(knot3D.getState()) {
		 final String r = dp.getGCfromString(inputArea.getText());
		if(r!=null&&!r.equals("")){ inputArea.setText(r); knotGC.setState(true);  dp.update(this);  }
			return;
		}
	}
	/**
	 * Initialize parameters.
	 */
	public void init() {
	super.init();
	upPageIndex.setEnabled(false);
	downPageIndex.setEnabled(false);
	// Points per arc may range from 3 to 30 and starts at 20.
	arcDisc.setDefBounds(3, 30, 1, 2);
	arcDisc.setDefValue(20);
	arcDisc.init();
	}

	/**
	 * The first pass counts the names for each suffix and the second fills arrays of that exact
	 * size. Names a.jkb, b.gc and c.jkb give counts {2,1,0} and entry[0] = {a.jkb, c.jkb}. A name
	 * matching no suffix is left out.
	 */
	private void setCategoriesEntry() {
		 String[] lines = dp.getKnotFileNames();
		// Without a list file there are no names.
		int k = lines==null ? 0 : lines.length;
		int[] l=new int[cat.length];
		entry =new String[cat.length][0];
		for (int i=0; i<k; i++) {
         			 for(int j=0;j<cat.length;j++){if(lines[i].endsWith(cat[j])) l[j]++;}
		}
          for(int i=0; i<cat.length;i++) {
		entry[i]=new String[l[i]];
		int countFile = 0; 
		for (int j=0; j<k; j++) {
		if (lines[j].endsWith(cat[i])) {
			entry[i][countFile++] = lines[j];
		}
		}
      }

	}

	/**
	 * A negative count shows "no Points" in place of a number.
	 */
	public void setNumPointsLabel(int  num) {
		if(num>=0) {
			numPointsLabel.setText("Number of Points: "+num);
		}
		else{
	        	numPointsLabel.setText("no Points");
		}
	}
	/**
	 * A negative count shows "no Components".
	 */
	public void setNumComponentsLabel(int  num) {
		if(num>=0) {
			numComponentsLabel.setText("Number of Components: "+num);
		}
		else{
	        	numComponentsLabel.setText("no Components");
		}
	}
		
	/**
	 * The text is shown after a "Status: " prefix and replaces the previous status.
	 */
	public void setProcessStatusLabel(String status){
		processLabel.setText("Status: "+status);
	
	}
}
