package dev.app.level;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

import jv.function.PuFunction;
import jv.number.PuInteger;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvPickEvent;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

//=============================================================================
//
//    class PjLevel
//
//=============================================================================

public class
PjLevel extends PjProject
{

	/**** Variable declarations **********/
	protected           PuFunction            m_function;

	/** The image generated
	 */
	protected                       Image				m_image;
	private                         MemoryImageSource   mis;
	private                         PiVector            m_pix;

	/** Pixelized image, size of window
	 */
	protected                       int                 m_imageHeight;
	protected                       int                 m_imageWidth;

	/** bounds of the image region [xmin ymin xmax ymax]
	 */
	protected                       PdVector            m_bounds;

	/** Number of pixels one computation is used for
	 */
	protected                       PuInteger           m_coarseness;

	protected                       double[]            m_result    = new double[1];
	protected                       double[]            m_arg       = new double[2];



/*******************************************************************************************/
/*
 *      Marking Routine
 *      The image is recomputed for the marked region.
 */
/*******************************************************************************************/

    /**
     * Zooms into the marked region and recomputes the image.
     */
    @Override
        public void
    markVertices(PvPickEvent e) {

        int[] dat = e.getMarkBox().m_data;
        double dx = m_bounds.m_data[2] - m_bounds.m_data[0];
        double dy = m_bounds.m_data[3] - m_bounds.m_data[1];
        // Pixel coordinates map linearly onto the current bounds: pixel 0 gives xmin and pixel
        // width-1 gives xmax.
        double xmin = m_bounds.m_data[0] + dx * dat[0]/(m_imageWidth-1.);
        double xmax = m_bounds.m_data[0] + dx * dat[2]/(m_imageWidth-1.);
        double ymin = m_bounds.m_data[1] + dy * dat[1]/(m_imageHeight-1.);
        double ymax = m_bounds.m_data[1] + dy * dat[3]/(m_imageHeight-1.);

        computeImage(xmin, ymin, xmax, ymax);
        getDisplay().update(null);
    }



    /********************************************************************************/
    /*
     *    Convenience Routines for class
     */
    /********************************************************************************/

    /**
     * Constructor for a new, empty project.
     * If the instance is of this class then the init() function
     * is called, no matter which constructor was used.
     */
    public
    PjLevel() {
        super("Mandelbrot Set");

        // The function has three arguments but eval fills only two, so w is taken from whatever
        // the function keeps for the third argument.
        m_function = new PuFunction(3, 1);
        m_function.setName("Sphere");
        m_function.setParent(this);
        m_function.setExpression("1-u*u-v*v-w*w", 0);
        m_pix = new PiVector();
        m_bounds = new PdVector(4);
        m_coarseness = new PuInteger("Coarseness",this);

        // init is called only here for this exact class so a subclass can run it after its own
        // construction.
        if(getClass() == PjLevel.class)
            init();
    }



/*******************************************************************************************/
/*
 *      Computation
 *      The image of the function is computed and drawn.
 */
/*******************************************************************************************/

    public void computeImage( double xmin, double ymin, double xmax, double ymax) {
        m_bounds.set(xmin, ymin, xmax, ymax);

        Dimension imgSize;
        imgSize = getDisplay().getSize();
        // A size of -1 means the display has no size yet; 200 by 200 pixels is used instead.
        if ((imgSize.height == -1)||(imgSize.width == -1)) {
            imgSize.height = 200;
            imgSize.width  = 200;
        }

        // A new image source is needed only when none exists or the window size changed; otherwise
        // the pixels are redrawn in place and newPixels notifies the animated source.
        if ((mis == null) || (m_imageHeight != imgSize.height)||(m_imageWidth != imgSize.width)) {
            m_imageHeight = imgSize.height;
            m_imageWidth = imgSize.width;
            m_pix.setSize(m_imageWidth * m_imageHeight);
            drawImage(m_pix.m_data, m_imageWidth,m_imageHeight,xmin,ymin,xmax,ymax);
            mis = new MemoryImageSource(m_imageWidth, m_imageHeight, m_pix.m_data, 0, m_imageWidth);
            mis.setAnimated(true);
            m_image = ((Component) m_display).createImage(mis);
        }
        else {
            drawImage(m_pix.m_data, m_imageWidth,m_imageHeight,xmin,ymin,xmax,ymax);
            mis.newPixels(0,0,m_imageWidth,m_imageHeight);
        }
    }


/*******************************************************************************************/
/*
 *      Update Routine
 *      Recomputes the image if the function or the coarseness changed.
 *      All other events are handled by the parent class.
 */
/*******************************************************************************************/

    @Override
        public boolean
    update(Object event) {
        PvDisplayIf display=getDisplay();
        if(event == this.getInspector("Info"))
        {
            if(m_image != null)
            {
                display.setBackgroundImage(m_image);
            }
            else
            {
                display.setBackgroundImage(null);
            }
            display.update(null);
            return true;
        }
        else if (event == m_function) {
            computeImage(m_bounds.m_data[0],m_bounds.m_data[1],m_bounds.m_data[2],m_bounds.m_data[3]);
            display.update(null);
            return true;
        }
        else if (event == m_coarseness) {
            computeImage(m_bounds.m_data[0],m_bounds.m_data[1],m_bounds.m_data[2],m_bounds.m_data[3]);
            display.update(null);
            return true;
        }
        return super.update(event);
    }

    public void
    start() {

        // Do computation and store region of computation into image.
        computeImage(-2.5,-2.0,1.5,2.0);
        // change background in viewer.
        update(this.getInspector("Info"));
        // Call background image instead of geometry.
        this.getDisplay().showBackImage(true);
        super.start();
    }


    public void drawImage(int[] pix, int imageWidth, int imageHeight, double xmin, double ymin, double xmax, double ymax) {
        double cx,cy;
        int step = m_coarseness.getValue();
        // With coarseness step, one function value covers step pixels, so the argument advances
        // step pixel-widths: step 2 on 300 pixels over width 4 gives dx = 2*4/299.
        double dx = step*(xmax -xmin)/(imageWidth-1.);
        double dy = step*(ymax -ymin)/(imageHeight-1.);

        int total;

        cy = ymin;
        for( int y=0; y<imageHeight; y+=step) {

            cx = xmin;
            total = y*imageWidth;

            for( int x=0; x<imageWidth; x+=step) {

                // red channel from the absolute function value, wrapped into 0..254
                int pixcol = 205*(int)Math.abs(eval(cx,cy));
                // Alpha is fully opaque; only the red channel is set.
                int c = 255<<24 | (((pixcol+50)%255)<<16);
                // Repeats the value step times, clipped at the right edge so a row never spills
                // into the next.
                for (int i = 0; i < Math.min(step,imageWidth-x); i++) {
                    pix[total++] = c;
                }
                cx += dx;
            }
            int src = total-imageWidth;
            // Copies the just-finished row down to fill the rest of the step block, stopping
            // before the last image row.
            for (int i = 0; i < Math.min(step,imageHeight-y-1); i++) {
                for (int j=0; j < imageWidth; j++) {
                    pix[total++] = pix[src++];
                }
            }
            cy += dy;
        }
    }


    /*******************************************************************************************/
    /*
     *      Initialization
     */
    /*******************************************************************************************/

   /**
    * (Re)Initialize the object. This is done when creating object and
    * when the same object is reused for a new project.
    */
   public void
   init()
   {
           super.init();
	   m_image = null;
	   m_pix.setSize(0);
		m_imageHeight = 0;
		m_imageWidth = 0;
	   m_coarseness.setDefValue(2);
       // Coarseness ranges 1 to 10 with default 2.
       m_coarseness.setDefBounds(1,10,1,2);
	   m_coarseness.init();
   }

/*******************************************************************************************/
/*
 *      Mainfunction
 */
/*******************************************************************************************/

    protected double eval(double u, double v) {
        m_arg[0] = u;
	m_arg[1] = v;
	m_function.eval(m_result, m_arg);
        return m_result[0];
    }
}
