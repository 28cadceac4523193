/*
 * Stand-in for the FactoryCast library's diag buffer (the maker's library, not to be had here), behind CommBean.getServer():
 * does the diag buffer's work from the alarm file of the connected PLC, http://PLC/diagbuffer.txt,
 * one alarm a line: number;class;zone;ack;status;comment (ack 2 or 3, status 1 or 0).
 */
package com.prinofen.factorycast.comm;

import com.prinofen.factorycast.CommBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiagnosticBufferHandler implements DiagnosticBufferHandlerInterface {
	private static final short EDIAG_OK = 0, EDIAG_NO_BUFFER = 1, EDIAG_MMI_NOT_CONNECTED = 13;
	private static final short NOTHING = 0, MODIFIED = 1, NEW = 2;
	private final CommBean comm;
	// The PLC's alarms by number, in the file's order.
	private Map<Integer, AlarmObject> alarms = new LinkedHashMap<>();
	// For each viewer logged on: the state of each alarm as it was last handed to it.
	private final Map<Integer, Map<Integer, String>> viewers = new HashMap<>();
	private int lastMmi;

	public DiagnosticBufferHandler(CommBean comm) {
		this.comm = comm;
	}

	public synchronized short logonDiagBuffer(byte[] ip, N_mmi mmi) throws IOException {
		if (!read())
			return EDIAG_NO_BUFFER;
		mmi.n_mmi = ++lastMmi;
		viewers.put(mmi.n_mmi, new HashMap<>());
		return EDIAG_OK;
	}

	public synchronized short logoutDiagBuffer(N_mmi mmi) {
		return viewers.remove(mmi.n_mmi) == null ? EDIAG_MMI_NOT_CONNECTED : EDIAG_OK;
	}

	/** Hands on one alarm that this viewer has not yet seen as it is now: NEW the first time, MODIFIED after a change. */
	public synchronized boolean readNextErrorDiagBuffer(N_mmi mmi, AlarmObject alarm, ResultReadNextError result)
			throws IOException {
		if (!comm.isStarted() || comm.isSuspended())
			return false;
		if (!read())
			throw new IOException("No diag buffer on " + comm.getPlc());
		Map<Integer, String> seen = viewers.get(mmi.n_mmi);
		if (seen == null)
			throw new IOException("MMI not connected: " + mmi.n_mmi);
		result.result = NOTHING;
		for (AlarmObject a : alarms.values()) {
			String state = a.ack + ";" + a.status + ";" + a.alarmClass + ";" + a.zone + ";" + a.comment;
			String before = seen.put(a.number, state);
			if (!state.equals(before)) {
				alarm.number = a.number;
				alarm.status = a.status;
				alarm.alarmClass = a.alarmClass;
				alarm.ack = a.ack;
				alarm.zone = a.zone;
				alarm.comment = a.comment;
				alarm.dateStart = a.dateStart;
				alarm.dateEnd = a.dateEnd;
				result.result = before == null ? NEW : MODIFIED;
				break;
			}
		}
		return true;
	}

	/** Acknowledges an alarm waiting for acknowledgement. */
	public synchronized short ackErrorDiagBuffer(N_mmi mmi, int indexNumber) {
		AlarmObject a = alarms.get(indexNumber);
		if (a != null && a.ack == 2)
			a.ack = 1;
		return EDIAG_OK;
	}

	// Reads the PLC's alarm file again: false when the PLC has none. Stamps the start date of a new alarm
	// and the end date of one whose status fell to 0; keeps the acknowledgements made here.
	private boolean read() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + comm.getPlc() + "/diagbuffer.txt")
				.openConnection();
		connection.setUseCaches(false);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			return false;
		Map<Integer, AlarmObject> now = new LinkedHashMap<>();
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank())
					continue;
				String[] f = line.trim().split(";", 6);
				AlarmObject a = new AlarmObject(), old = alarms.get(Integer.valueOf(f[0]));
				a.number = Integer.parseInt(f[0]);
				a.alarmClass = (byte) Integer.parseInt(f[1]);
				a.zone = Integer.parseInt(f[2]);
				a.ack = Byte.parseByte(f[3]);
				a.status = Byte.parseByte(f[4]);
				a.comment = f.length > 5 ? f[5] : "";
				a.dateStart = old != null ? old.dateStart : new Date();
				if (old != null && old.ack == 1 && a.ack == 2)
					a.ack = 1;
				if ((a.status & 1) == 0)
					a.dateEnd = old != null && old.dateEnd != null ? old.dateEnd : new Date();
				now.put(a.number, a);
			}
		}
		alarms = now;
		return true;
	}
}
