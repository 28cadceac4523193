/*
 * Polls a diagnostic buffer on a background thread every half second and passes each result to
 * property-change listeners. The constructor takes the server from the communication bean.
 * startReadNextError creates and starts the thread on its first call and clears the suspended flag
 * on later calls, stopReadNextError sets that flag, and destroy stops the thread and nulls engine,
 * which also ends the loop. While connected, each pass reads the next error into a fresh
 * AlarmObject and fires NEW_ALARME or CHANGE_ALARME by result code, or RESET_DIAG_BUFFER with the
 * message when the read throws.
 */
package com.prinofen.rae;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.comm.AlarmObject;
import com.prinofen.factorycast.comm.DiagnosticBufferHandlerInterface;
import com.prinofen.factorycast.comm.N_mmi;
import com.prinofen.factorycast.comm.ResultReadNextError;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This class represents a thread used to read regularly the diag buffer.
 *
 */
public class MonitorDiagBuffer  implements Runnable {
    /**
     * Result codes compared against read_result.getResult() after each successful read.
     */
    public static final short RESULT_NEXT_ERROR_NOTHING = 0;
    public static final short RESULT_NEXT_ERROR_MODIFIED = 1;
    public static final short RESULT_NEXT_ERROR_NEW = 2;

    /**
     * Thread running run(); null before the first start and after destroy, and run keeps looping
     * only while it is non-null.
     */
    private Thread engine = null;
    protected transient DiagnosticBufferHandlerInterface server;
    protected transient ResultReadNextError read_result;
    private AlarmObject alarm_object;
    private N_mmi mmi;
	PropertyChangeSupport boundSupport;
	/**
	 * Guarded by this object's monitor: run waits while it is true.
	 */
	private boolean fSuspended = false;
	private CommBean comm;

    /**
     * constructeur de l'objet
     */
    public MonitorDiagBuffer(CommBean comm, N_mmi mmi) {
        this.mmi = mmi;
        this.comm = comm;
        read_result = new ResultReadNextError();
        boundSupport = new PropertyChangeSupport(this);

        try {
            // If getServer throws, the trace is printed, server stays null and construction still
            // completes.
            server = (DiagnosticBufferHandlerInterface) comm.getServer();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public synchronized boolean isRunning() {
    	if( engine == null )
    		return false;
    	return engine.isAlive() && !engine.isInterrupted();
    }
    
    /**
     * Starts or resumes the monitor thread
     */
    synchronized void startReadNextError() {
        // A stop before the first start leaves fSuspended true, so the new thread waits until
        // start is called a second time.
        if (engine == null) {
            engine = new Thread(this);
            engine.start();
        }
        else
        	fSuspended = false;
        // Wakes the run loop if it is blocked in wait(); this method already holds the monitor, as
        // notify requires.
        notify();
    }
    
    /**
     * Suspends the monitor thread
     */
    synchronized void stopReadNextError() {
    	// Takes effect at the next pass, after the current sleep and read finish.
    	fSuspended = true;
    }
    
    /**
     * Destroys the thread
     */
    synchronized void destroy() {
    	if( engine != null )
    	{
	    	try {
				engine.stop();
			} catch (Exception e) {
				System.out.println("Exception when destroying monitorDiagBuffer : " + e);
			}
	    	// With engine null the while condition in run is false, so a still-running thread
	    	// leaves the loop.
	    	engine = null;
    	}
    }

    /**
     * While the thread is not destroyed repeats several operations
     */
    public void run() {
        while (engine != null) {
            try {
                // The sleep is outside the synchronized block, so start and stop calls never wait
                // for it.
                Thread.sleep(500);
            }
            catch (Exception e) {}
            
            // When disconnected, no read is done and the loop just sleeps again.
            if( comm.isConnected() && mmi != null &&  read_result != null)
            {
	            synchronized (this) {
                    // if thread is suspended
                	try {
                		 // wait() releases the monitor so startReadNextError can enter and notify;
                		 // the loop re-checks the flag on wakeup.
                		 while( fSuspended ) 
                			 wait(); 
                	}
                	catch(Exception e){}
	
	                alarm_object = new AlarmObject();
	                try {
	                    // Listeners run on this thread while it holds the monitor; a false return
	                    // or a NOTHING result fires no event.
	                    if (server.readNextErrorDiagBuffer(mmi, alarm_object, read_result)) {
	                        if (read_result.getResult() == RESULT_NEXT_ERROR_NEW)
	                        	firePropertyChange("NEW_ALARME", null, alarm_object);
	                        else if (read_result.getResult() == RESULT_NEXT_ERROR_MODIFIED)
	                        	firePropertyChange("CHANGE_ALARME", null, alarm_object);
	                        else {
	                            if (read_result.getResult() == RESULT_NEXT_ERROR_NOTHING) {
	
	                            }
	                        }
	                    }
	                }
	                catch (Exception e) {
	                    System.out.println("Issue on read next error :" + e);
	                    // With null as the old value, PropertyChangeSupport always delivers the
	                    // event, even for a repeated message.
	                    firePropertyChange("RESET_DIAG_BUFFER", null, e.getMessage());
	                }
	            }
            }
        }
    }
    
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener){
		boundSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener){
		boundSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		boundSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
