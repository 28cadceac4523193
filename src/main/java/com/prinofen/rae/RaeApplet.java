/*
 * Applet that reads its startup parameters, builds a communication bean and one of two panels,
 * then connects to a PLC host and logs on to its diagnostic buffer. init chooses the panel and
 * auto-connect mode; start connects once automatically, starts the panel only if that worked and
 * resumes the communication engine; stop suspends engine and panel; destroy and disconnect tear
 * the panel down, log out of the buffer and disconnect. Logon and logout return short codes that
 * are mapped to panel messages or console output.
 */
package com.prinofen.rae;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.comm.DiagnosticBufferHandlerInterface;
import com.prinofen.factorycast.comm.N_mmi;
import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;

public class RaeApplet extends Applet {
    private static final String VERSION = "RAE applet V2.0.2";
    /**
     * Codes returned by the server's logonDiagBuffer and logoutDiagBuffer.
     */
    private static final short EDIAG_OK = 0;
    private static final short EDIAG_NO_BUFFER = 1;
    private static final short EDIAG_TOO_MUCH_MMI = 11;
    private static final short EDIAG_WRONG_MMI_ID = 12;
    private static final short EDIAG_MMI_NOT_CONNECTED = 13;
    /**
     * Cleared after the first start, so only the first start connects automatically.
     */
    private boolean fAutoConnect;
    private N_mmi mmi;
    private DiagnosticBufferHandlerInterface server;
    private RaePanel raePanel;
    private CommBean comm;

    /**
     * Called on applet start.
     * Creates the GUI and sets the locale
     */
	@Override
    public void init() {
        System.out.println(VERSION);
        GlobalConfig.setLanguage(getParameter("Language"));
        setLocale(GlobalConfig.getLocale());

        String fAutoConnParam = getParameter("CONN");
        // CONN absent gives true, "true" in any case gives true, any other value gives false.
        fAutoConnect = ( fAutoConnParam != null )? fAutoConnParam.equalsIgnoreCase("TRUE") : true;
        
        String fCtrlPanelParam = getParameter("CPNL");
        // CPNL absent or any value other than "true" in any case gives the plain panel.
        boolean fCtrlPanel = (fCtrlPanelParam != null) ? fCtrlPanelParam.equalsIgnoreCase("TRUE") : false;  
        
        mmi = new N_mmi();
        // Must run before the first RaeStrings.getString call just below.
        RaeStrings.init(getLocale());

        AppletContext appletContext = getAppletContext();
        appletContext.showStatus(RaeStrings.getString("LOADING_RES"));
        comm = new CommBean(getLocale());
        try {
            // On failure server stays null; logonDiagBuffer then throws inside its try and reports
            // LOGON_ERROR.
            server = (DiagnosticBufferHandlerInterface) comm.getServer();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        setLayout(new BorderLayout());
        // The control panel receives the code base host to prefill its host field.
        if(!fCtrlPanel)
        	raePanel = new RaePanel(this, comm, mmi);
        else
        	raePanel = new RaeCtrlPanel(this, comm, mmi, getCodeBase().getHost() );
        add(raePanel);
    }
	
    /**
    * called whenever the applet is made visible
    */
    @Override
    public void start(){
    	boolean fOk=true;
    	if (fAutoConnect) {
    		// auto-connect only first time then fallback to manual connection.
	    	fAutoConnect = false;
	    	// HOST parameter wins; without it the host the applet was loaded from is used.
	    	String plc_name = getParameter("HOST");
	    	if( plc_name == null )
	    		plc_name = getCodeBase().getHost();
	        fOk = connect(plc_name);
    	}
    	// When the connect fails the panel is not started, yet the communication engine is still
    	// resumed below.
    	if(fOk)
    		raePanel.start();
        try {
           // start osccop communication engine
           comm.resume();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * called whenever the applet is made invisible
     */
	@Override
    public void stop(){
        try {
           // stop osccop communication engine
           comm.suspend();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        raePanel.stop();
    }

    /**
     * Called when the applet is closed
     */
	@Override
    public void destroy() {
        // disconnect also calls raePanel.destroy before logging out.
        raePanel.destroy();
    	disconnect();
    }

	/**
	 * Connects to the PLC and logs on the diag buffer
	 */
    boolean connect(String plcname) {
        boolean fOk = true;
        raePanel.setWaitCursor();
        AppletContext appletContext = getAppletContext();
        appletContext.showStatus(RaeStrings.getString("CONNECTING_RES"));
        try {
            // Any exception from connect or start reports CONNECT_ERROR, clears the status line,
            // restores the cursor and returns false.
            comm.connect(plcname, false);
            comm.start();
        } catch (Exception e) {    
            raePanel.printErr(RaeStrings.getString("CONNECT_ERROR"));
            appletContext.showStatus("");
            raePanel.setDefaultCursor();
            return false;
        }

        // After a failed logon the connection is dropped again, so no connection stays open
        // without a buffer session.
        if (!logonDiagBuffer()){
            try {
                comm.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            appletContext.showStatus("");
            raePanel.setDefaultCursor();
        	return false;
        }

        appletContext.showStatus("");
        raePanel.setDefaultCursor();
        return fOk;
    }
     
    /**
     * Logs onto the diag buffer
     */
    boolean logonDiagBuffer() {
        boolean is_ok = false;
        short result = EDIAG_OK;

        try {
            byte[] ip = {-1, -1};
            result = server.logonDiagBuffer(ip, mmi);
            // Codes are matched regardless of case order: 1 gives NO_BUFFER, 11 gives
            // TOO_MUCH_MMI, 0 succeeds, and any other code, 12 included, gives LOGON_ERROR.
            switch (result) {
            default:
            	raePanel.printErr(RaeStrings.getString("LOGON_ERROR"));
                is_ok = false;
            	break;
            case EDIAG_NO_BUFFER:
            	raePanel.printErr(RaeStrings.getString("NO_BUFFER"));
                is_ok = false;
            	break;
            case EDIAG_TOO_MUCH_MMI:
            	raePanel.printErr(RaeStrings.getString("TOO_MUCH_MMI"));
                is_ok = false;
                break;
            case EDIAG_OK:
                is_ok = true;
                System.out.println("Logon Diag Buffer from MMI :" + mmi.getN_mmi());
                // Success is also shown through printErr, the same channel as the errors.
                raePanel.printErr(RaeStrings.getString("LOGON_OK"));
                break;
            }
        }
        catch (Exception e) {
        	raePanel.printErr(RaeStrings.getString("LOGON_ERROR"));
            is_ok = false;
        }

        return is_ok;
    }

    /**
     * Logs out the diag buffer 
     */
    void logoutDiagBuffer() {
        short result = EDIAG_OK;

        try {
            result = server.logoutDiagBuffer(mmi);
            // The result is only logged; callers get no status back.
            switch (result) {
            default:
                System.out.println("Error on logout diag buffer");
                break;
            case EDIAG_NO_BUFFER:
                System.out.println("NO buffer error on logout diag buffer");
                break;
            case EDIAG_MMI_NOT_CONNECTED:
                System.out.println("MMI not connected :" + mmi.getN_mmi());
                break;
            case EDIAG_WRONG_MMI_ID:
                System.out.println("Wrong MMI ID on logout diag buffer :" +
                                   mmi.getN_mmi());
                break;
            case EDIAG_OK:
                System.out.println("Logout Diag Buffer from MMI :" +
                                   mmi.getN_mmi());
                break;
            }
        }
        catch (Exception e) {
            System.out.println("Error on logout diag buffer");
        }
    }

    /**
     * Disconnects the applet from the diagnostic buffer
     */
    void disconnect() {
        // The panel is destroyed before logout, then its message is reset before the connection is
        // closed.
        raePanel.destroy();
        logoutDiagBuffer();
        raePanel.printErr(null);
        try {
            comm.disconnect();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
