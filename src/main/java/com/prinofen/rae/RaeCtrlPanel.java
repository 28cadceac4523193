/*
 * Extends the panel with connect, disconnect, start, stop, suspend and resume buttons loaded from
 * RaeCtrlPanel.xml, and keeps their enabled states in step with the communication bean. The
 * constructor builds the widgets, fills the host field, shows the bottom panel and then registers
 * for the bean's property events. propertyChange handles started, suspended and connected events
 * and passes every other event to RaePanel. The button handlers call the applet for connecting and
 * disconnecting and the bean for everything else.
 */
package com.prinofen.rae;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.comm.N_mmi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RaeCtrlPanel extends RaePanel implements PropertyChangeListener{
	private static final long serialVersionUID = -7068782606093516775L;
	/**
	 * Widget handles set in initEltanorGraphics; if it throws partway, the handles not yet
	 * assigned stay null.
	 */
	Object CtrlPanel;
	Object startButton;
	Object stopButton;
	Object suspendButton;
	Object resumeButton;
	Object connButton;
	Object plcname;
	Object disconnButton;
	private CommBean comm;
	
	public RaeCtrlPanel(RaeApplet applet,CommBean comm , N_mmi mmi, String hostname){
		super(applet, comm, mmi);
		this.comm = comm;
		
		initEltanorGraphics();
		
		setString(plcname,"text", hostname);
		setBoolean(CtrlPanel,"visible",true);
		
		// Registered last, so events only arrive once the widgets exist.
		comm.addPropertyChangeListener(this);
	}
	
    private void initEltanorGraphics() {
        try {
            Object MainPanel = retrieveWidget("MainPanel");
            add(MainPanel, parse("RaeCtrlPanel.xml"));
            CtrlPanel = retrieveWidget("BottomPanel");
            startButton = retrieveWidget("StartButt");
            stopButton = retrieveWidget("StopButt");
            suspendButton = retrieveWidget("SuspendButt");
            resumeButton = retrieveWidget("ResumeButt");
            connButton = retrieveWidget("ConnectButt");
            plcname = retrieveWidget("Host");
            disconnButton = retrieveWidget("DisconnectButt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String propName = event.getPropertyName();
		if(propName.equals("started")){
			// The event's new value must be a Boolean for this cast and unboxing to work.
			boolean fStarted = (Boolean) event.getNewValue();
			// Example: started true while connected enables Stop and disables Start; when
			// disconnected both are disabled.
			setBoolean(startButton, "enabled", !fStarted && comm.isConnected() );
			setBoolean(stopButton, "enabled", fStarted && comm.isConnected() );
		}else if(propName.equals("suspended")){
			boolean fSuspended = (Boolean) event.getNewValue();
			setBoolean(suspendButton, "enabled", !fSuspended && comm.isConnected() );
			setBoolean(resumeButton, "enabled", fSuspended && comm.isConnected() );
		}else if(propName.equals("connected")){
			boolean fconnected = (Boolean) event.getNewValue();
			setBoolean(connButton, "enabled",!fconnected);
			setBoolean(plcname, "enabled",!fconnected);
			setBoolean(disconnButton, "enabled",fconnected);
			// A connected event recomputes every button from the bean's current started and
			// suspended state.
			setBoolean(startButton, "enabled", fconnected && !comm.isStarted() );
			setBoolean(stopButton, "enabled", fconnected && comm.isStarted() );
			setBoolean(suspendButton, "enabled", fconnected && !comm.isSuspended());
			setBoolean(resumeButton, "enabled", fconnected && comm.isSuspended() );
		}else {
			// Unhandled names go to RaePanel's own handler.
			super.propertyChange(event);
		}
	}

	public void OnConnectButton(){
		// Connect and the host field stay disabled during the attempt and are re-enabled only if
		// it fails; on success the panel's start runs.
		setBoolean(connButton, "enabled", false );
		setBoolean(plcname, "enabled",false);
		String plc_name = getString(plcname,"text");
		if( !applet.connect(plc_name)){
			setBoolean(connButton, "enabled", true );
			setBoolean(plcname, "enabled",true);
		}
		else
			start();
	}
	
	public void OnDisconnectButton(){
		applet.disconnect();
	}
	
	public  void OnStartButton(){
		comm.start();
	}
	
	public  void OnStopButton(){
		comm.stop();
	}
	
	public  void OnResumeButton(){
		 try {
			comm.resume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  void OnSuspendButton(){
		 try {
			comm.suspend();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
