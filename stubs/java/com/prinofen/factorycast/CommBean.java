/*
 * Stand-in for the FactoryCast library's CommBean (the maker's library, not to be had here):
 * the link to a PLC's web server and its comm engine, started or stopped, suspended or running.
 * Fires "connected", "started" and "suspended" with Boolean values.
 */
package com.prinofen.factorycast;

import com.prinofen.factorycast.comm.DiagnosticBufferHandler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class CommBean {
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private final DiagnosticBufferHandler server = new DiagnosticBufferHandler(this);
	private String plc;
	private boolean started, suspended;

	public CommBean(Locale locale) {
	}

	/** The diag buffer of the connected PLC. */
	public Object getServer() {
		return server;
	}

	/** The name of the connected PLC (host or host:port), or null. */
	public String getPlc() {
		return plc;
	}

	/** Connects to the PLC's web server, http://plc/; fails when it does not answer. */
	public void connect(String plc, boolean flag) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + plc + "/").openConnection();
		connection.setUseCaches(false);
		connection.getResponseCode();
		connection.disconnect();
		this.plc = plc;
		support.firePropertyChange("connected", false, true);
	}

	public void disconnect() {
		plc = null;
		support.firePropertyChange("connected", true, false);
	}

	public void start() {
		started = true;
		support.firePropertyChange("started", false, true);
	}

	public void stop() {
		started = false;
		support.firePropertyChange("started", true, false);
	}

	public void suspend() {
		suspended = true;
		support.firePropertyChange("suspended", false, true);
	}

	public void resume() {
		suspended = false;
		support.firePropertyChange("suspended", true, false);
	}

	public boolean isConnected() {
		return plc != null;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}
}
