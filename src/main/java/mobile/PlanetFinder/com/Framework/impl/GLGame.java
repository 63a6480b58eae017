/*
 * Base activity that hosts a GL surface and renders a SolarSystemScreen on the GL thread, passing
 * pause and finish between the UI thread and the render thread through a shared state field.
 * onCreate builds the surface with this object as its renderer, two CelestialOrbitData holders
 * (surface plus GL handle, and assets plus an external storage folder path) and the touch
 * pipeline. onSurfaceCreated makes or resumes the screen and marks it running, and onDrawFrame
 * then advances and paints it each frame. onPause sets a paused or finished state and blocks until
 * the render thread answers by going idle, or until 10 seconds pass.
 */
package mobile.PlanetFinder.com.Framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.planet.SolarSystemScreen;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import game.GameHost;

import mobile.PlanetFinder.com.moduleplanet3d.PlanetsMoonsSimulator;

import app.compass.ScaleGestureListener;
import app.compass.TouchHandler;

import app.celestial.CelestialOrbitData;

import app.asset.ScaleState;

public abstract class GLGame extends Activity implements GameHost, GLSurfaceView.Renderer {
	
	// Lifecycle states
    private static final int STATE_CREATED = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_FINISHED = 4;
    private static final int STATE_IDLE = 5;
    
    public CelestialOrbitData fileContext;
    public CelestialOrbitData renderContext;
	public SolarSystemScreen gameScreen;
	public GLSurfaceView surfaceView;
	public int state = STATE_CREATED;
	/**
	 * Guards state, which both the UI thread and the GL thread read and write; the pause handshake
	 * waits and notifies on this same monitor.
	 */
	public final Object stateLock = new Object();
	public long lastFrameTime = System.nanoTime();
	
    public ScaleState touchInput;
    
    
    /**
     * Creates the OpenGL Surface on which everything is rendered
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                              
        surfaceView = new GLSurfaceView(this);
        surfaceView.setRenderer(this);
        setContentView(surfaceView); 
        
        // initialize context for the OpenGL surface
        renderContext = new CelestialOrbitData();
        renderContext.data = surfaceView;
        
        // initialize context for file loading
        fileContext = new CelestialOrbitData();
        fileContext.data = getAssets();
        // Ends with a separator, so file names can be appended directly.
        fileContext.extra = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PlanetsMoons3Dassets" + File.separator;
            
        // init touch input
        View touchInputView = surfaceView;
        
        touchInput = new ScaleState();
        touchInput.pointerId = -1;
        touchInput.minScale = 0.25F;
        touchInput.touchEnabled = true;
        
        // init scale detection function        
        touchInput.scaleDetector = new ScaleGestureDetector(this,new ScaleGestureListener(touchInput));
        
        // init touch type detection        
        TouchHandler touchHandler = new TouchHandler(touchInput);
        touchInput.gestureDetector = new GestureDetector(this,touchHandler);  
        touchInput.gestureDetector.setOnDoubleTapListener(touchHandler);
        
        // assign handler to view
        touchInputView.setOnTouchListener( touchInput );
        
    }
 
	@Override
	public void onResume() {
		super.onResume();
		surfaceView.onResume();
	}
    
	@Override
	public void onPause() {
		super.onPause();
		
		synchronized(stateLock) {
        	if(isFinishing())
        		state = STATE_FINISHED;
        	else
        		state = STATE_PAUSED;      
        	// wait returns on notifyAll from onDrawFrame or after 10 s. Only an interrupt repeats
        	// it, so the surface is paused even if the render thread never answers.
        	while(true){
        		try{
        			stateLock.wait(10000);
        			break;
        		}
        		catch(InterruptedException e){
        			Log.i("stateChnaged interupt","DebugTag");
        		}
        	}
        }   
		surfaceView.onPause();	
		 
	}
	
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		// The GL handle is kept in renderContext next to the surface view.
		renderContext.extra = gl;
	
        synchronized(stateLock) {
        	// Only the first surface creation builds the screen. This object must be a
        	// PlanetsMoonsSimulator, which supplies the host, configuration, location and time, or
        	// the cast throws.
        	if(state == STATE_CREATED) {
        		PlanetsMoonsSimulator simulator = (PlanetsMoonsSimulator) this;
        		gameScreen = new SolarSystemScreen(simulator, simulator, simulator.configuration, simulator.latitude, simulator.longitude, simulator.timeState);
        	}
        	state = STATE_RUNNING;
			try {	
				gameScreen.resume();	
			}
			catch(NullPointerException e){
				PlanetsMoonsSimulator simulator = (PlanetsMoonsSimulator) this;
				gameScreen = new SolarSystemScreen(simulator, simulator, simulator.configuration, simulator.latitude, simulator.longitude, simulator.timeState);
			}
        
            // Reset so the first frame's delta does not include the time spent paused or loading.
            lastFrameTime = System.nanoTime();
        }
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
	
	}
	
	@Override
	public final void onDrawFrame(GL10 gl) {	
        int currentState;
        synchronized(stateLock) {
            currentState = state;
        }
        
        if(currentState == STATE_RUNNING) {
            // Seconds since the previous frame; for example, 16,666,667 ns gives about 0.0167.
            float deltaTime = (System.nanoTime() - lastFrameTime) / 1000000000.0f;
            lastFrameTime = System.nanoTime();            
                    
            gameScreen.update(deltaTime);
            gameScreen.paint(deltaTime);
        }
        
        // Answers onPause: going IDLE and notifying releases the UI thread waiting on stateLock.
        if(currentState == STATE_PAUSED) {			
			gameScreen.getClass();
			synchronized(stateLock) {
	        	state = STATE_IDLE;
	        	stateLock.notifyAll();
	        }		  
        }
                
        // The screen is disposed before the waiting UI thread is released.
        if(currentState == STATE_FINISHED) {		
        	gameScreen.getClass();
            gameScreen.dispose();
            
            synchronized(stateLock) {
            	state = STATE_IDLE;
            	stateLock.notifyAll();
            }            
        }        
    }
    
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        }
}
