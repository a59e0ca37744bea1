/*
 * Shows a spinning arc while it loads another applet, whose class name is given by the BOOTCLASS
 * parameter, and then acts as that applet's stub. On the first paint it removes itself from its
 * parent and starts a thread that draws the spinner straight onto the parent's Graphics. A second
 * thread instantiates the real applet, adds it to the parent and starts it. It then sets the
 * volatile loaded flag, which ends the spinner loop. The later lifecycle calls are passed on to
 * the loaded applet once the applet field is set.
 */
import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

public final class Boot extends Applet implements Runnable, AppletStub {


    /**
     * Counts paint calls; only the first call, when this is 0, runs the setup.
     */
    private int  startCount;
    private Graphics  canvasGraphics;
    /**
     * RGB value parsed as hex from BOOTBGCOLOR; stays 0 (black) when the parameter is missing or
     * fails to parse.
     */
    private int  bgColor;
    Container parent;

    /**
     * Volatile so the spinner thread sees the loader thread's write and leaves its loop.
     */
    public volatile boolean loaded;
    public Thread  loaderThread;
	public Applet  applet;



    public Boot() {
        startCount = 0;
    }


    private int width() {
        return this.getSize().width;
    }

    private int height() {
        return this.getSize().height;
    }



    private int rotation = 0;
	private long lTime;
    public void run() {
        try {
			lTime = System.currentTimeMillis();
            while(!loaded) {
                // Recomputed every frame, so the spinner follows any resize.
                int centerX = width()  >> 1;
                int centerY = height() >> 1;

                for(int k=0; k<180; k++) {
                    // Red is fixed at 255; green runs 165 to 254 and blue 75 to 254 along the
                    // tail, e.g. k=179 gives green 165+89=254 and blue 75+179=254.
                    canvasGraphics.setColor(new Color((165 + (k>>1))<<8 | (75+k) | (0xFF <<16)));
                    // Each segment trails the one before by 1.1 degrees, so the 180 segments sweep
                    // about 198 degrees behind the head, drawn between radii 8 and 12.
                    double radians = ((rotation-k*1.1) * Math.PI)  / 180;
                    double xCos = Math.cos(radians);
                    double ySin = Math.sin(radians);
                    canvasGraphics.drawLine(
                        centerX + (int)(xCos*8.0),
                        centerY + (int)(ySin*8.0),
                        centerX + (int)(xCos*12.0),
                        centerY + (int)(ySin*12.0));
                }
                // The head advances 6 degrees per frame.
                rotation += 6;

				long lNow = System.currentTimeMillis();
				long lDelay = lNow - lTime;
				// Pads each frame to about 20 ms, e.g. a 5 ms frame sleeps 15 ms; the extra 1 ms
				// sleep below still yields when drawing took longer.
				if(lDelay < 20)
					Thread.sleep(20-lDelay);

				Thread.sleep(1);
				lTime = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {}
    }





    public void paint(Graphics g)  {
		// Load & run the actual applet!
        if(startCount++ == 0) {
            String color = getParameter("BOOTBGCOLOR");
            if(color!=null) {
				try {
					bgColor = Integer.parseInt(color, 16);
				} catch (Exception exception) {
					exception.printStackTrace();
				} // try

			} // if

            // The parent and its Graphics must be captured before remove, because a removed AWT
            // component no longer has a parent.
            parent  = this.getParent();
            canvasGraphics = parent.getGraphics();
            parent.remove(this);
            loaded = false;
            loaderThread = new Thread(this);
            loaderThread.start();

            String realApplet = getParameter("BOOTCLASS");
            new AppletLoader(realApplet);
        } // if


        Color c = new Color(bgColor);
        parent.setBackground(c);
        // The fill draws through a Graphics of its own, so the spinner's colours can't reach it.
        Graphics fill = parent.getGraphics();
        fill.setColor(c);
        fill.fillRect(0,0,width(), height());
        fill.dispose();
        super.paint(g);
    }

    private class AppletLoader implements Runnable {

        String name;
        AppletLoader(String applet) {
            name = applet;
            new Thread(this).start();
        }

        public void run() {
            try {
				Thread.sleep(2000);
                // Needs a public no-arg constructor. Any failure, including a null name, is only
                // printed; loaded then stays false and the spinner keeps running.
                applet = (Applet)Class.forName(name).newInstance();
                // With Boot as stub, the child's parameter and context queries are answered
                // through Boot's own applet methods.
                applet.setStub(Boot.this);
                applet.setSize(width(), height());
                applet.init();
                parent.add(applet);
                applet.start();
                loaded = true;
                // Waits for the spinner thread to finish its current frame and exit, so no spinner
                // drawing follows the loaded applet's start.
                loaderThread.join();
            } catch(Exception exception) {
                exception.printStackTrace();
            } // try
        } // run

    } // class



    public void start() {
        // The applet field is null until loading completes; the loader starts the applet itself at
        // that point.
        if(applet != null)  applet.start();
    }
    public void stop()  {
        if(applet != null)  applet.stop();
    }
    public void destroy()  {
        if(applet != null)  applet.destroy();
        applet = null;
    }
    public void appletResize(int i, int j) {
        if(applet != null)
            applet.setSize(i, j);
    }


}
